/*
 * Defines a single-method test that decides whether a parsed NewsConfigV2 passes, returning true
 * to accept it.
 */
package unnamed;

import com.opera.newsflow.channelmanager.NewsConfigV2;

public interface ConfigFilter {
    boolean accept(NewsConfigV2 newsConfigV2);
}

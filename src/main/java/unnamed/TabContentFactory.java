/*
 * Builds the tab content for a given URI.
 */
package unnamed;

import android.net.Uri;

public interface TabContentFactory {
    TabContent createContent(Uri uri);
}

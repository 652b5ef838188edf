package unnamed;

import org.apache.http.HttpResponse;

/**
 * One kind of turbo client request (config check, device stats, user-action stats): where it
 * goes, what it sends, and what happens with the answer. ConfigLoader sends it.
 */
public interface ConfigListener3 {
    /** The URL the request is POSTed to. */
    String getContent();

    /** The JSON body. */
    String getSource();

    /** response is null when the request failed before an answer came. */
    void onResponse(HttpResponse response, boolean success);
}

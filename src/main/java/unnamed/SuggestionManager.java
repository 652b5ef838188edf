/*
 * Static single-slot coordinator for search suggestions. Each new request cancels the previous one
 * and is posted to the main looper with a 500 ms delay, so quick successive calls fetch only for
 * the last query.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class SuggestionManager {
    static SuggestionProvider2 provider;
    static SearchCallback2 callback;
    /**
     * Tied to the main looper, so delayed requests and results both run on the main thread.
     */
    static final Handler handler = new Handler(Looper.getMainLooper());
    static SuggestionRequestRunnable pendingRequest;

    public static void cancel() {
        callback = null;
        provider = null;
        if (pendingRequest != null) {
            // Removes only a request still waiting out its delay; a fetch already started runs on,
            // but its result no longer matches pendingRequest and is dropped.
            handler.removeCallbacks(pendingRequest);
            pendingRequest = null;
        }
    }

    public static void requestSuggestions(String query, SuggestionProvider2 suggestionProvider, SearchCallback2 resultCallback) {
        cancel();
        provider = suggestionProvider;
        callback = resultCallback;
        // The request starts after a short delay unless a newer one replaces it.
        pendingRequest = new SuggestionRequestRunnable(query);
        handler.postDelayed(pendingRequest, 500);
    }
}

/*
 * Delivers a fetched response to the current callback, but only if its request is still the
 * pending one.
 */
package unnamed;

import java.util.ArrayList;

final class SuggestionResultRunnable implements Runnable {
    final String response;
    final Object token;

    SuggestionResultRunnable(String response, Object token) {
        this.response = response;
        this.token = token;
    }

    @Override
    public final void run() {
        // SuggestionRequestRunnable does not override equals, so this is an identity check against
        // the latest request; an empty failure response still reaches the provider.
        if (this.response != null && SuggestionManager.pendingRequest != null && SuggestionManager.pendingRequest.equals(this.token) && SuggestionManager.provider != null && SuggestionManager.callback != null) {
            ArrayList<String> suggestions = SuggestionManager.provider.getSuggestions(this.response);
            SuggestionManager.callback.onResults((String[]) suggestions.toArray(new String[suggestions.size()]));
        }
    }
}

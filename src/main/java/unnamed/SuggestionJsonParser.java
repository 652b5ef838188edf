/*
 * Pulls suggestion strings out of a response that wraps a JSON object. The text from the first "{"
 * to the last "}" is parsed and its "s" array read.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SuggestionJsonParser implements SuggestionProvider2 {

    @Override
    public final ArrayList<String> getSuggestions(String text) {
        ArrayList<String> suggestions = new ArrayList<String>();
        int index = text.indexOf('{');
        int lastIndex = text.lastIndexOf('}');

        // Example: cb({"s":["a","b"]}) yields [a, b]; text without a brace pair yields an empty
        // list.
        if (index >= 0 && lastIndex > index) {
            try {
                JSONObject json = new JSONObject(text.substring(index, lastIndex + 1));
                JSONArray array = json.getJSONArray("s");
                for (int i = 0; i < array.length(); i++) {
                    String suggestion = array.optString(i, null);
                    if (suggestion != null) {
                        suggestions.add(suggestion);
                    }
                }
            } catch (Exception e) {
                // Any failure returns an empty list rather than a partial one.
                suggestions.clear();
            }
        }
        return suggestions;
    }
}

package unnamed;

import java.util.ArrayList;

public interface SuggestionProvider2 {
    /**
     * Turns a raw suggestion response into a list. It receives an empty string when the fetch
     * failed.
     */
    ArrayList<String> getSuggestions(String str);
}

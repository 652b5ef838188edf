/*
 * Checks that SuggestionJsonParser reads the suggestion strings out of a server response body in
 * their given order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SuggestionJsonParserTest {

    /** A JSONP wrapper is looked through; a body without suggestions or not JSON gives none. */
    @Test
    public void readsSuggestionsInsideAJsonpWrapperOrNone() {
        // The object holds the query under q and the suggestions under s, so the call wrapped
        // around it and the trailing semicolon must be passed over to reach them.
        String body = "window.cb && cb({\"q\":\"ope\",\"s\":[\"opens\",\"open\"]});";
        assertEquals(Arrays.asList("opens", "open"), new SuggestionJsonParser().getSuggestions(body));
        assertTrue(new SuggestionJsonParser().getSuggestions("{\"q\":\"ope\"}").isEmpty());
        assertTrue(new SuggestionJsonParser().getSuggestions("not json").isEmpty());
    }
}

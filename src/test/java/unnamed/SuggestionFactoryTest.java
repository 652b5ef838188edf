/*
 * Checks how SuggestionFactory.create turns one server suggestion, a JSON string whose template
 * number picks the row kind, into a SearchResult, or into null when it cannot.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SuggestionFactoryTest {

    @Test
    public void mapsServerTemplatesToSuggestions() {
        SearchResult normal = SuggestionFactory.create("{\"template\":0,\"content\":\"weather\"}", 0, 3, false);
        assertTrue(normal instanceof NormalSearchSuggestion);
        assertEquals("weather", normal.getText());
        // The relevance is the configured base plus the third argument: here that argument is 3,
        // so the row ranks 3 above the base.
        assertEquals(SuggestionConfig.OUPENG_SEARCH_CONTENT_BASE.value() + 3, normal.getRelevance());
        // Template 2, with a title and url instead of content, yields a weather row rather than a
        // normal one.
        assertTrue(SuggestionFactory.create("{\"template\":2,\"title\":\"sun\",\"url\":\"http://w.example/\"}", 0, 1, false)
                instanceof WeatherSuggestion);
        // No content, an unknown template or broken JSON give no row.
        assertNull(SuggestionFactory.create("{\"template\":0}", 0, 1, false));
        assertNull(SuggestionFactory.create("{\"template\":7,\"content\":\"x\"}", 0, 1, false));
        assertNull(SuggestionFactory.create("not json", 0, 1, false));
    }
}

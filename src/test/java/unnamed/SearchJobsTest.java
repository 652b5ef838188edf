package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.opera.android.Launcher;
import com.opera.android.OperaMainActivity;
import com.opera.android.R;
import com.opera.android.settings.SettingsManager;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /** Runs the main looper until done says so, for at most five seconds. */
    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static java.util.List<String> texts(SuggestionsAdapter adapter) {
        java.util.List<String> texts = new java.util.ArrayList<String>();
        for (SearchResult result : adapter.visibleItems) {
            texts.add(result.getText());
        }
        return texts;
    }

    /** The URL last loaded by a web view in the window, or null. */
    static String loadedUrl(View view) {
        if (view instanceof android.webkit.WebView) {
            return shadowOf((android.webkit.WebView) view).getLastLoadedUrl();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String url = loadedUrl(group.getChildAt(i));
                if (url != null) {
                    return url;
                }
            }
        }
        return null;
    }

    /** The list's row at position, laid out as on screen. */
    static View row(ListView list, int position) {
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static void type(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typedHostIsAUrlOnlyWithAKnownTopLevelDomain() {
        assertTrue(UrlUtils2.isNavigableUrl("example.com"));
        assertTrue(UrlUtils2.isNavigableUrl("news.example.co.uk/today"));
        assertTrue(UrlUtils2.isNavigableUrl("http://example.notatld/"));
        assertFalse(UrlUtils2.isNavigableUrl("example.notatld"));
        assertFalse(UrlUtils2.isNavigableUrl("weather tomorrow"));
    }

    @Test
    public void typingShowsServerSuggestionsAndATappedRowSearches() throws Exception {
        LocalSuggestServer server = new LocalSuggestServer().start();
        try {
            server.addQueries("weather today", "weather tomorrow", "web fonts");
            OperaMainActivity activity = Launcher.startApp();
            SettingsManager.getInstance().setStringValue("search_suggest_server", server.getUrl());
            EditText field = (EditText) activity.findViewById(R.id.url_edit);
            type(field, "we");
            type(field, "weat");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            final SuggestionsAdapter adapter = activity.mOmniboxDropdown.adapter;
            idleUntil(() -> texts(adapter).contains("weather tomorrow"));
            // Only the last text typed within the debounce reached the server.
            assertEquals(Arrays.asList("weat"), server.requests);
            assertTrue(activity.mOmniboxDropdown.popup.popupWindow.isShowing());
            ListView list = activity.mOmniboxDropdown.popup.listView;
            row(list, texts(adapter).indexOf("weather tomorrow")).performClick();
            Tab tab = activity.getTabManager().getActiveTab();
            assertEquals(OpenSource.SearchQuery, tab.getOpenSource());
            assertTrue(tab.getOriginalUrl(), tab.getOriginalUrl().contains("word=weather+tomorrow"));
            assertEquals(null, activity.mOmniboxDropdown.popup);
        } finally {
            server.stop();
        }
    }
}

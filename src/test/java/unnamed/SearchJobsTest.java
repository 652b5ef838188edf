package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.opera.android.Launcher;
import com.opera.android.OperaMainActivity;
import com.opera.android.R;
import com.opera.android.settings.SettingsManager;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /**
     * The engine manager is process-wide and registers its pushed content with the resource
     * manager there is when it is made (other tests may make a new one): each test has the app's
     * start make it anew.
     */
    @Before
    public void freshEngineManager() throws Exception {
        java.lang.reflect.Field instance = SearchEngineManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main looper until done says so, for at most ten seconds. */
    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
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
    public void typedHostOpensAsAUrlOnlyWithAKnownTopLevelDomain() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        for (String url : Arrays.asList("example.com", "news.example.co.uk/today", "http://example.notatld/")) {
            Tab tab = go(activity, url);
            assertEquals(url, OpenSource.Typed, tab.getOpenSource());
            assertTrue(tab.getOriginalUrl(), tab.getOriginalUrl().contains(url.replace("http://", "")));
        }
        for (String query : Arrays.asList("example.notatld", "weather tomorrow")) {
            assertEquals(query, OpenSource.SearchQuery, go(activity, query).getOpenSource());
        }
    }

    @Test
    public void typingShowsServerSuggestionsAndATappedRowSearches() throws Exception {
        LocalSuggestServer server = new LocalSuggestServer().start();
        try {
            server.addQueries("weather today", "weather tomorrow", "web fonts");
            OperaMainActivity activity = startWithPushed("/SearchEngines/config.xml", engines("suggest", 1, 0));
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
            // The row's go arrow puts its text in the field, which asks again.
            row(list, texts(adapter).indexOf("weather tomorrow")).findViewById(R.id.suggestion_go_button).performClick();
            assertEquals("weather tomorrow", field.getText().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            idleUntil(() -> server.requests.size() == 2 && texts(adapter).contains("weather tomorrow"));
            assertEquals(Arrays.asList("weat", "weather tomorrow"), server.requests);
            row(list, texts(adapter).indexOf("weather tomorrow")).performClick();
            Tab tab = activity.getTabManager().getActiveTab();
            assertEquals(OpenSource.SearchQuery, tab.getOpenSource());
            assertTrue(tab.getOriginalUrl(), tab.getOriginalUrl().contains("suggest0.example/s?q=weather+tomorrow"));
            assertEquals(null, activity.mOmniboxDropdown.popup);
            assertFalse(activity.isEditing());
        } finally {
            server.stop();
        }
    }

    /** A pushed engine list: count engines with ids prefix0.., the one at defaultIndex the default. */
    static byte[] engines(String prefix, int count, int defaultIndex) throws Exception {
        StringBuilder xml = new StringBuilder("<SearchEngines>");
        for (int i = 0; i < count; i++) {
            xml.append("<SearchEngine name=\"").append(prefix).append(i).append("\" url=\"http://").append(prefix)
                    .append(i).append(".example/s?q=%s\" id=\"").append(prefix).append(i).append("\" default=\"")
                    .append(i == defaultIndex).append("\" defaultSuggest=\"false\"/>");
        }
        return xml.append("</SearchEngines>").toString().getBytes("UTF-8");
    }

    /**
     * Starts the app on Wi-Fi (the engines are fetched only there) with the pushed-content server
     * holding the given configs (path, content, ...), and waits until the start's fetches ended.
     */
    static OperaMainActivity startWithPushed(Object... configs) throws Exception {
        LocalContentServer content = new LocalContentServer().start();
        for (int i = 0; i < configs.length; i += 2) {
            content.put((String) configs[i], (byte[]) configs[i + 1]);
        }
        String old = ServicesJobsTest.pointHosts("cp.halden.example=" + content.getUrl());
        try {
            ServicesJobsTest.resetSingleton(ResourceManager.class);
            shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                    .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            OperaMainActivity activity = Launcher.startApp();
            ResourceManager resources = ResourceManager.getInstance();
            idleUntil(() -> content.requests.contains(configs[configs.length - 2])
                    && resources.executor.getQueue().isEmpty() && resources.executor.getActiveCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } finally {
            ServicesJobsTest.restoreHosts(old);
            content.stop();
        }
    }

    /** Types text in the action bar's field and presses the keyboard's go key. */
    static Tab go(OperaMainActivity activity, String text) {
        EditText field = (EditText) activity.findViewById(R.id.url_edit);
        type(field, text);
        field.onEditorAction(EditorInfo.IME_ACTION_GO);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getTabManager().getActiveTab();
    }

    @Test
    public void pushedEnginesGiveTheOmnibarItsEngineAndSearchUrl() throws Exception {
        OperaMainActivity activity = startWithPushed("/SearchEngines/config.xml", engines("pushed", 3, 1));
        assertEquals("pushed1", SearchEngineManager.getProvider(SearchScope.OMNI_BAR).getActiveSearchEngine().getEngineId());
        assertTrue(go(activity, "cheap flights").getOriginalUrl().contains("pushed1.example/s?q=cheap+flights"));
        // A broken config is refused and the engines stay.
        assertFalse(ResourceManager.getInstance().validators.get(PushedContentType.SEARCH_ENGINES).validate("<Engines/>".getBytes("UTF-8")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, SearchEngineManager.getInstance().engines.size());
    }

    @Test
    public void enginePickerShowsEightAPageAndAPickedEngineSearches() throws Exception {
        OperaMainActivity activity = startWithPushed("/SearchEngines/config.xml", engines("grid", 10, 0));
        type((EditText) activity.findViewById(R.id.url_edit), "hotels");
        // The dropdown's bar, tapped while typing, shows the picker.
        View content = activity.mOmniboxDropdown.popup.contentView;
        content.findViewById(R.id.suggestions_action_bar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) content.findViewById(R.id.search_engine_panel);
        assertEquals(2, pager.getAdapter().getCount());
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1920);
        android.widget.GridView firstPage = (android.widget.GridView) pager.getChildAt(0).findViewById(R.id.search_engine_grid);
        assertEquals(8, firstPage.getAdapter().getCount());
        firstPage.getChildAt(2).findViewById(R.id.search_engine_icon).performClick();
        assertEquals("grid2", SearchEngineManager.getProvider(SearchScope.OMNI_BAR).getActiveSearchEngine().getEngineId());
        assertTrue(go(activity, "hotels").getOriginalUrl().contains("grid2.example/s?q=hotels"));
    }

    @Test
    public void searchedQueriesAreSavedNewestFirst() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        // The manager is a singleton: a save that an earlier test left queued died with its looper.
        SearchManager.getInstance().saveTask = null;
        go(activity, "bus times");
        go(activity, "train times");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        java.io.DataInputStream saved = FavoriteStorage.openInput(4, "search");
        try {
            assertEquals(1, saved.readByte());
            assertTrue(saved.readByte() >= 2);
            assertEquals("train times", saved.readUTF());
            assertEquals("bus times", saved.readUTF());
        } finally {
            saved.close();
        }
    }

    /** Pushed hot words reach a page as a script from the provider. */
    @Test
    public void pushedHotWordsAreServedToPages() throws Exception {
        OperaMainActivity activity = startWithPushed("/SearchHotWords/config.xml", ("<SearchHotWords><HotWordItem searchEngineID=\"hot0\">"
                + "<HotWord url=\"http://hot.example/tide\" label=\"tide times\"/></HotWordItem></SearchHotWords>").getBytes("UTF-8"));
        // A page asks for the script by its content URI, as a WebView does.
        java.io.InputStream in = activity.getContentResolver().openInputStream(
                android.net.Uri.withAppendedPath(com.opera.android.search.SearchResourcesProvider.getBaseUri(), "hotwords/data.js"));
        // Robolectric's pipe is a file, not a blocking pipe: a read before the provider's copy
        // thread has written sees end of file, so wait for the copy as a real pipe's read would.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof StreamCopyThread) {
                thread.join(10000);
            }
        }
        String script = new String(IoUtils2.readBytes(in), "UTF-8");
        assertEquals("var hotwordsObj=[{\"searchEngineID\":\"hot0\",\"children\":"
                + "[{\"url\":\"http:\\/\\/hot.example\\/tide\",\"label\":\"tide times\"}]}];", script);
    }

    /** The speed-dial rows that text typed in the action bar's field gives in the dropdown. */
    static java.util.List<String> favoriteRows(OperaMainActivity activity, String typed) {
        type((EditText) activity.findViewById(R.id.url_edit), typed);
        java.util.List<String> titles = new java.util.ArrayList<String>();
        for (SearchResult result : activity.mOmniboxDropdown.adapter.results) {
            if (result instanceof FavoriteSuggestion) {
                titles.add(result.getDisplayText());
            }
        }
        return titles;
    }

    /**
     * Typed text in the address bar lists at most five matching bookmarks, the newest first, and
     * every matching visited page.
     */
    @Test
    public void addressBarListsFiveBookmarksAndAllMatchingHistory() throws Exception {
        OperaMainActivity activity = BookmarksJobsTest.startWithBookmarks();
        String token = "zq" + System.nanoTime();
        for (int i = 0; i < 6; i++) {
            BookmarkManager.getInstance().addBookmark(token + " mark", "http://" + token + "mark" + i + ".example/", -1, -1);
            HistoryJobsTest.visit(activity, "http://" + token + "seen" + i + ".example/");
            Thread.sleep(2);
        }
        BookmarksJobsTest.waitFor(() -> BookmarkManager.getInstance().rootFolder.children.size() >= 6);
        type((EditText) activity.findViewById(R.id.url_edit), token);
        java.util.List<String> bookmarks = new java.util.ArrayList<String>();
        java.util.Set<String> history = new java.util.HashSet<String>();
        for (SearchResult result : activity.mOmniboxDropdown.adapter.results) {
            if (result.getType() == SuggestionType.OUPENG_BOOKMARK) {
                bookmarks.add(String.valueOf(result.getUrl()));
            } else if (result.getType() == SuggestionType.HISTORY) {
                history.add(String.valueOf(result.getUrl()));
            }
        }
        assertEquals(5, bookmarks.size());
        assertFalse(bookmarks.toString(), bookmarks.contains("http://" + token + "mark0.example/"));
        assertEquals(6, history.size());
    }

    @Test
    public void typedWordsFindSpeedDialsByWordPrefixesAndQuotedPhrases() throws Exception {
        // CJK titles split per character only where \w matches CJK letters, as on Android (ICU
        // regex); the JVM's java.util.regex does not, so they are left out here.
        OperaMainActivity activity = Launcher.startApp();
        long n = System.nanoTime();
        // Speed dials kept from an earlier session.
        PushedFavoriteManager.getInstance().addFavoriteByTitle("https://northern" + n + ".example/", "Northern lights forecast", null);
        PushedFavoriteManager.getInstance().addFavoriteByTitle("https://tours" + n + ".example/", "Lighthouse tours", null);
        assertEquals(Arrays.asList("Lighthouse tours", "Northern lights forecast"), favoriteRows(activity, "lig"));
        // Its address and its title both match: the address and the title suggesters find it, once shown.
        assertEquals(Arrays.asList("Northern lights forecast"), favoriteRows(activity, "north"));
        assertEquals(Arrays.asList("Northern lights forecast"), favoriteRows(activity, "northern lig"));
        assertEquals(Arrays.asList("Northern lights forecast"), favoriteRows(activity, "\"lights forecast\""));
        // Two letters match only a whole word; words match only from their start; a phrase only in its order.
        assertTrue(favoriteRows(activity, "li").isEmpty());
        assertTrue(favoriteRows(activity, "ights").isEmpty());
        assertTrue(favoriteRows(activity, "\"forecast lights\"").isEmpty());
    }
}

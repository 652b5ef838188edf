package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.opera.android.Launcher;
import com.opera.android.OperaMainActivity;
import com.opera.android.history.OupengHistoryItemView;

import java.io.DataInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The history and typed-URL jobs, each from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryJobsTest {
    private static final int POSITIVE_BUTTON = 2131559047;

    /** Types url into the address field, goes, and lets the engine report the page as loaded. */
    static void visit(OperaMainActivity activity, String url) {
        BrowserJobsTest.finishLoad(BrowserJobsTest.webViewOf(SearchJobsTest.go(activity, url)), url);
    }

    static String unique(String prefix) {
        return "http://" + prefix + System.nanoTime() + ".example/";
    }

    /** J7: a visited page enters the global history, which is saved 3 s later. */
    @Test
    public void visitedPageIsStoredAndSaved() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        // A save that an earlier test in this process left queued died with its looper queue.
        HistoryManager.getInstance().saveTask = null;
        String url = unique("visit");
        visit(activity, url);

        assertTrue(HistoryStore.getInstance().urlMap.containsKey(HistoryStore.urlKey(url)));
        File saved = new File(new File(activity.getFilesDir(), "storage/4"), "all");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(contains(saved, url));
    }

    /**
     * J5: the history page lists today's visit; edit mode deletes it after the confirm. A page
     * visited twice has one record, and deleting it takes the address out of the suggestions.
     */
    @Test
    public void historyPanelDeletesACheckedVisit() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        String url = unique("panel");
        visit(activity, url);
        visit(activity, unique("between"));
        visit(activity, url);

        BookmarksJobsTest.openBookmarkHistory(activity, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        OupengHistoryItemView row = findRow(activity.getWindow().getDecorView(), url);
        assertNotNull(row);

        row.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.history_delete_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(POSITIVE_BUTTON).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(HistoryStore.getInstance().urlMap.containsKey(HistoryStore.urlKey(url)));
        assertEquals(null, findRow(activity.getWindow().getDecorView(), url));
    }

    /** Types text into the address field and taps the Go button at its end. */
    static void typeAddressAndGo(OperaMainActivity activity, String text) {
        View field = activity.findViewById(R.id.url_edit);
        field.requestFocus();
        ((TextView) field).setText(text);
        activity.findViewById(R.id.action_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** J9: an address typed and opened with Go is recorded and written when the activity pauses. */
    @Test
    public void typedUrlIsSavedOnPause() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        String url = unique("typed");
        typeAddressAndGo(activity, url);

        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        File saved = new File(activity.getFilesDir(), "TypedHistoryManager/entries");
        assertTrue(contains(saved, TypedHistoryManager.normalizeUrl(url)));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
    }

    /** J8: the search of the bookmarks and history screen suggests bookmarks and history. */
    @Test
    public void searchSuggestsBookmarksAndHistory() throws Exception {
        OperaMainActivity activity = BookmarksJobsTest.startWithBookmarks();
        String token = "zq" + System.nanoTime();
        BookmarkManager.getInstance().addBookmark("Saved", "http://" + token + "saved.example/", -1, -1);
        visit(activity, "http://" + token + "seen.example/");

        SuggestionsAdapter results = openSearch(activity, token);
        Set<SuggestionType> types = new HashSet<SuggestionType>();
        for (SearchResult result : results.results) {
            types.add(result.getType());
        }
        assertTrue(types.toString(), types.containsAll(Arrays.asList(
                SuggestionType.OUPENG_BOOKMARK, SuggestionType.HISTORY)));
    }

    /**
     * J4: the screen's search bar opens over the pages and closes with its back button; the sync
     * button, signed in but offline, says so.
     */
    @Test
    public void searchBarAndSyncButton() throws Exception {
        LoginManager.getInstance().logout((Runnable) null);
        OperaMainActivity activity = BookmarksJobsTest.startWithBookmarks();
        String token = "zq" + System.nanoTime();
        BookmarkManager.getInstance().addBookmark("Row", "http://" + token + "row.example/", -1, -1);

        SuggestionsAdapter results = openSearch(activity, token);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_container).getVisibility());
        assertEquals(1, results.getCount());
        activity.findViewById(R.id.search_back_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.search_container).getVisibility());
        assertEquals(0, results.getCount());

        // Signed out, the sync button signs in and opens the account screen over this one.
        activity.findViewById(R.id.single_sync_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LoginManager.isLoggedIn());
        activity.onBackPressed();
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        activity.findViewById(R.id.single_sync_layout).performClick();
        assertEquals(activity.getString(2131427826), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the bookmarks and history screen, taps its search button and types text. */
    private static SuggestionsAdapter openSearch(OperaMainActivity activity, String text) {
        BookmarksJobsTest.openBookmarkHistory(activity, 0);
        activity.findViewById(R.id.single_search_button).performClick();
        ((TextView) activity.findViewById(R.id.search_edit_text)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.search_list_view);
        return (SuggestionsAdapter) list.getAdapter();
    }

    private static OupengHistoryItemView findRow(View view, String url) {
        return (OupengHistoryItemView) NewsJobsTest.find(view, v -> v instanceof OupengHistoryItemView
                && ((OupengHistoryItemView) v).item != null && url.equals(((OupengHistoryItemView) v).item.url));
    }

    static boolean contains(File file, String text) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).contains(text);
    }
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.opera.android.Launcher;
import com.opera.android.OperaMainActivity;
import com.opera.android.history.OupengHistoryItemView;

import java.io.DataInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The history and typed-URL jobs, each from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryJobsTest {
    private static final int POSITIVE_BUTTON = 2131559047;

    /** Opens url in the active tab and lets its engine report the page as loaded. */
    static void visit(OperaMainActivity activity, String url) {
        activity.onGo(url, OpenSource.Typed);
        shadowOf(Looper.getMainLooper()).idle();
        BrowserTab tab = (BrowserTab) activity.getBrowserFragment().getActiveTab();
        TabController page = tab.pendingTab != null ? tab.pendingTab : tab.controller.getTab();
        // The engine enters the page in its back-forward list; its page-finished callback then
        // has the tab read it (the rest of that callback needs the URL checks of the browser
        // issue, so only this step is run).
        WebviewBrowserView view = (WebviewBrowserView) page.view;
        shadowOf(view.webView).pushEntryToHistory(url);
        view.syncHistoryEntry();
        shadowOf(Looper.getMainLooper()).idle();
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
        assertFalse(saved.exists() && contains(saved, url));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(contains(saved, url));
    }

    /** J5: the history page lists today's visit; edit mode deletes it after the confirm. */
    @Test
    public void historyPanelDeletesACheckedVisit() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        String url = unique("panel");
        visit(activity, url);

        activity.onShowBookmarkHistory();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup strip = (ViewGroup) activity.findViewById(R.id.single_tab_strip);
        strip.getChildAt(1).performClick();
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

    /** J9: a typed URL is recorded and written when the activity pauses. */
    @Test
    public void typedUrlIsSavedOnPause() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        String url = unique("typed");
        TypedHistoryManager.getInstance().onUrlTyped(url);

        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        File saved = new File(activity.getFilesDir(), "TypedHistoryManager/entries");
        assertTrue(contains(saved, TypedHistoryManager.normalizeUrl(url)));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
    }

    private static OupengHistoryItemView findRow(View view, String url) {
        if (view instanceof OupengHistoryItemView && ((OupengHistoryItemView) view).item != null
                && url.equals(((OupengHistoryItemView) view).item.url)) {
            return (OupengHistoryItemView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                OupengHistoryItemView found = findRow(group.getChildAt(i), url);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean contains(File file, String text) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).contains(text);
    }
}

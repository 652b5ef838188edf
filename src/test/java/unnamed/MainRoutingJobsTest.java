/*
 * Each test starts the app, or starts it from an intent, drives its views through Robolectric, and
 * checks which fragment the main container then shows. The helpers share one path: `tapTile`
 * pushes a speed-dial tile and taps it, and `openMainMenu` types into the address field and taps
 * the dropdown's list. After each simulated event, the test idles the main looper so posted work
 * runs before any assertion reads the views. The saved-pages tests also go through the saved-page
 * managers, whose state lasts across the two app starts in the same test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.opera.android.Launcher;
import com.opera.android.OperaMainActivity;
import com.opera.android.OperaStartActivity;
import com.opera.android.savedpages.SavedPageItemView;
import com.opera.android.settings.SettingsManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The main activity's event routing (MainEventHandler, registered by the activity), from the
 * app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class MainRoutingJobsTest {
    /**
     * Returns whatever fragment now fills the main container, or null if none does; every routing
     * assertion below reads the screen through this.
     */
    private static Fragment shown(OperaMainActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    @Test
    public void downloadNotificationOpensTheDownloadsScreen() throws Exception {
        // The intent targets the start activity with the show-downloads action and the
        // notification extra; the cast below expects `Launcher.start` to end on the main activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OperaStartActivity.class)
                .setAction("com.opera.android.action.SHOW_DOWNLOADS").putExtra("launchBrowserIntent", "DLNotifi");
        OperaMainActivity activity = (OperaMainActivity) Launcher.start(intent);
        assertTrue(shown(activity) instanceof DownloadsFragment);
        assertNotNull(activity.findViewById(R.id.downloading_section));
    }

    /** The settings screen's about row opens the about screen over it; back returns to settings. */
    @Test
    public void aboutRowOpensTheAboutScreenOnTheBackStack() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        openMainMenu(activity);
        // The settings rows are read from the fragment's own view, which `openMainMenu` has just
        // put in the container.
        android.widget.ListView rows = (android.widget.ListView) shown(activity).getView().findViewById(R.id.settings_list);
        // A ListView creates its row views only during layout, so this exact 720 by 20000 measure
        // and layout make the list build the about row; without them `findViewById` would find
        // nothing.
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 20000);
        rows.findViewById(R.id.settings_about).performClick();
        assertTrue(shown(activity) instanceof AboutSettingsFragment);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof SettingsFragment);
    }

    /** A pushed speed-dial tile for an internal action, tapped on the start page. */
    private static void tapTile(OperaMainActivity activity, String title, String url) throws Exception {
        // The tile id is 9000 plus the title length: "Feedback" gives 9008 and "Saved pages" gives
        // 9011, so the titles used here get distinct ids, but pushing the same title twice reuses
        // one id.
        AppEnvironment.insertPushedFavorite(-1, -1, 9000 + title.length(), title, url, null, null);
        // Laying out first gives the cell a size and position, so the tap can land on it.
        FavoritesJobsTest.layout(activity);
        FavoritesJobsTest.tap(FavoritesJobsTest.cell((android.view.ViewGroup) activity.findViewById(R.id.card_pager), title));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedbackTileOpensTheFeedbackScreen() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        tapTile(activity, "Feedback", "action://feedback");
        assertTrue(activity.mFeedbackFragment.isVisible());
    }

    /**
     * The saved-pages tile opens the screen with its bottom bar hidden; the Menu key shows the bar
     * and Back hides it before it closes the screen; the header's menu button shows the bar too,
     * whose button opens the folder picker.
     */
    @Test
    public void savedPagesTileOpensTheScreenWithItsBarHidden() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        tapTile(activity, "Saved pages", "action://savedpages");
        View screen = shown(activity).getView();
        View folder = screen.findViewById(R.id.button_download);
        assertFalse(folder.isShown());
        assertEquals(activity.getString(R.string.saved_page_delete), ((TextView) screen.findViewById(R.id.saved_page_remove)).getText().toString());

        // The Menu key shows the bottom bar; idling for a second lets delayed posts on the main
        // looper run before the check.
        BrowserJobsTest.pressKey(activity, android.view.KeyEvent.KEYCODE_MENU);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(folder.isShown());
        // This first Back only hides the bar, and the screen stays shown, as the next two checks
        // confirm.
        BrowserJobsTest.pressKey(activity, android.view.KeyEvent.KEYCODE_BACK);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(folder.isShown());
        assertTrue(screen.isShown());

        screen.findViewById(R.id.button_menu).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(folder.isShown());
        folder.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof FolderPickerFragment);
    }

    /**
     * On the saved-pages screen with two pages, each listed once, Delete and Open in tabs stay off until a page is
     * ticked: a long press on its row ticks it.
     */
    @Test
    public void savedPagesActionsWaitForATickedPage() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        // The pages are added only after the manager reports it has finished loading.
        DownloadsJobsTest.waitUntil(() -> SavedPageManager.getInstance().loaded);
        // The saved-page folder setting points at `SavedPages` under the app's files directory
        // before any page file is created.
        SettingsManager.getInstance().setStringValue("savedpage_folder", new File(activity.getFilesDir(), "SavedPages").getPath());
        for (String title : new String[] {"One", "Two"}) {
            File page = SavedPageManager2.createSavedPageFile(title, "https://" + title + ".example/", ".mht");
            // The folder may not exist yet, and `Files.write` would fail without its parent
            // directory.
            page.getParentFile().mkdirs();
            Files.write(page.toPath(), title.getBytes(StandardCharsets.UTF_8));
            SavedPageManager2.getInstance().addSavedPage(new WebView(activity), UUID.randomUUID().toString(),
                    System.currentTimeMillis(), page.getPath(), page.length());
        }
        // Opened again in the same process, the app lists each kept page once.
        activity = Launcher.startApp();
        Thread.sleep(500);
        tapTile(activity, "Saved pages", "action://savedpages");
        FavoritesJobsTest.layout(activity);
        View screen = shown(activity).getView();
        // This counts the "One" pages in the root folder after the second start; exactly one means
        // reopening the app added no duplicate.
        int ones = 0;
        for (SavedPage page : SavedPageManager2.getInstance().rootFolder.getAllChildren()) {
            ones += page.getTitle().equals("One") ? 1 : 0;
        }
        assertEquals(1, ones);
        View delete = screen.findViewById(R.id.saved_page_remove);
        View open = screen.findViewById(R.id.saved_page_open);
        // With nothing ticked, both actions must be off.
        assertFalse(delete.isEnabled() || open.isEnabled());

        // The first saved-page row in the list is the one pressed below.
        View row = NewsJobsTest.find(screen.findViewById(R.id.saved_page_list_view), v -> v instanceof SavedPageItemView);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        // A long press is built by hand: a down event 20 pixels inside the row's top-left corner
        // in window coordinates, then a second of looper time, past the long-press timeout, then
        // an up event at the same point.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 20, at[1] + 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        window.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0] + 20, at[1] + 20, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(delete.isEnabled() && open.isEnabled());
        // A tap on its tick box unticks it: with no page ticked both wait again.
        BrowserJobsTest.tap(row.findViewById(R.id.thumbnail_edit));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(delete.isEnabled() || open.isEnabled());
        // Back closes the screen; once it is opened again, a page saved there reaches only the open list.
        SavedPageAdapter closed = ((SavedPageFragment) shown(activity)).savedPageView.adapter;
        // The loop presses Back up to three times and stops as soon as the saved-pages screen is
        // gone, since the first press may only hide the bar.
        for (int i = 0; i < 3 && shown(activity) instanceof SavedPageFragment; i++) {
            BrowserJobsTest.pressKey(activity, android.view.KeyEvent.KEYCODE_BACK);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        assertFalse(shown(activity) instanceof SavedPageFragment);
        // This keeps the closed screen's count, to check later that the closed adapter no longer
        // grows.
        int listed = closed.getCount();
        tapTile(activity, "Saved pages", "action://savedpages");
        SavedPageAdapter reopened = ((SavedPageFragment) shown(activity)).savedPageView.adapter;
        // No `mkdirs` is needed here because the folder was created for the first two pages.
        File page = SavedPageManager2.createSavedPageFile("Three", "https://three.example/", ".mht");
        Files.write(page.toPath(), "Three".getBytes(StandardCharsets.UTF_8));
        SavedPageManager2.getInstance().addSavedPage(new WebView(activity), UUID.randomUUID().toString(),
                System.currentTimeMillis(), page.getPath(), page.length());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The adapter of the reopened screen gains the new page, while the adapter of the closed
        // screen keeps its old count.
        assertEquals(listed + 1, reopened.getCount());
        assertEquals(listed, closed.getCount());
    }

    /** A tap on the address dropdown's empty area (ShowMenuEvent) leaves it for the main menu. */
    static void openMainMenu(OperaMainActivity activity) {
        // Typing "hotels" opens the address dropdown, whose list view is taken from the activity's
        // popup.
        SearchJobsTest.type((EditText) activity.findViewById(R.id.url_edit), "hotels");
        View list = activity.mOmniboxDropdown.popup.listView;
        long now = SystemClock.uptimeMillis();
        // Down and up at (10, 10) of the list, with the same timestamp, form a quick tap on its
        // area rather than a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tapBesideTheSuggestionsOpensTheMainMenu() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        openMainMenu(activity);
        // After the tap leaves the dropdown, the activity's popup reference is cleared to null and
        // settings fill the container.
        assertNull(activity.mOmniboxDropdown.popup);
        assertTrue(shown(activity) instanceof SettingsFragment);
    }
}

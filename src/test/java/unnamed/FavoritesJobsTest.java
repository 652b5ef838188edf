/*
 * Robolectric tests that start the app and drive the speed-dial grid, the add-favorite screen,
 * folder popups, thumbnails and the tab menu the way a user would, then check the views, bus
 * events, saved files and server requests that result. The helpers share one pattern: layout
 * measures the window at 720x1280 and drains the main looper, cell finds a grid child by its title
 * text, tap clears the click debounce first, and touchAt sends drag moves and drops to the
 * DragLayer. Tests that need the network call startServer before Launcher.startApp and point the
 * app at a local server through the app.server.hosts system property. stopServer runs after each
 * test and clears that property. waitFor keeps draining the main looper until a background result
 * shows up or 30 s pass.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.app.Fragment;
import android.widget.GridView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.opera.android.Launcher;
import com.opera.android.OperaMainActivity;
import com.opera.android.custom_views.ThumbnailImageView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The speed dial and favorites jobs, each run from the app's start (the start page shows the
 * speed-dial grid).
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesJobsTest {

    /** Lays the window out on a phone-sized screen and runs the posted work. */
    static void layout(OperaMainActivity activity) {
        // The looper is drained before measuring so that posted work, such as fragment attachment,
        // has added its views, and drained again afterwards to run work that layout itself posts.
        View root = activity.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        // Fixed EXACTLY specs make every test lay out at the same phone size, so coordinates such
        // as (360, 1200) in the folder test fall at the same place each run.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The grid cell whose title (favorite_title or headline) is title, or null. */
    static View cell(ViewGroup grid, String title) {
        // Only direct children of grid are checked. Each child is searched for both title ids and
        // the first cell that matches is returned, so duplicate titles resolve to the lowest
        // index. title must be non-null because equals is called on it.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            for (int id : new int[] {R.id.favorite_title, R.id.headline}) {
                TextView text = (TextView) cell.findViewById(id);
                if (text != null && title.equals(text.getText().toString())) {
                    return cell;
                }
            }
        }
        return null;
    }

    /** A touch on the drag layer at the centre of view. */
    private static void touchAt(DragLayer layer, int action, View view) {
        // getLocationOnScreen gives the top-left corner, and half the size is added to it: a view
        // at (100, 200) that is 160x180 is touched at (180, 290).
        int[] pos = new int[2];
        view.getLocationOnScreen(pos);
        long now = SystemClock.uptimeMillis();
        // The down time and the event time are both now with no meta state, so each call is a
        // standalone event and no ACTION_DOWN comes before the moves.
        layer.onTouchEvent(MotionEvent.obtain(now, now, action, pos[0] + view.getWidth() / 2f,
                pos[1] + view.getHeight() / 2f, 0));
    }

    /**
     * Stays null in tests that never call startServer, which lets stopServer skip the cleanup for
     * them.
     */
    private LocalFavoritesServer server;

    /** Starts the local replacement of the icon, notify and add-favorite servers. */
    private void startServer() throws Exception {
        server = new LocalFavoritesServer().start();
        // Every test sets this before calling Launcher.startApp, so the app it starts resolves its
        // service hosts to the local server.
        System.setProperty("app.server.hosts", server.hostOverrides());
    }

    @After
    public void stopServer() {
        if (server != null) {
            // Clearing the property keeps later tests in the same JVM from being pointed at a
            // server that has stopped.
            System.clearProperty("app.server.hosts");
            server.stop();
        }
    }

    /** Runs the main looper until done is true; background replies arrive on it. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // The deadline is wall-clock time because background threads run in real time, while the
        // main looper's clock only moves when it is told to.
        long end = System.currentTimeMillis() + 30000;
        // The condition is checked before the first idle, so a result that is already there
        // returns at once. Once 30 s have passed with the condition still false, the assertion
        // fails with "timed out".
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The sleep gives background threads time to post their replies, and the idle that
            // follows delivers those replies on the main thread.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String read(File file) throws Exception {
        // A missing file reads as "" so contains checks work before the first save. ISO-8859-1
        // maps each byte to one char, so bytes in any encoding decode without error.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1) : "";
    }

    /** Records what the app posts on the bus. */
    public static final class Posted {
        /**
         * Events are kept in the order they arrive, and last scans this list from the end.
         */
        final List<Object> events = new ArrayList<Object>();

        @Subscribe
        public void onEvent(Object event) {
            // Because the handler takes Object, events of any type that the bus delivers to it are
            // recorded.
            events.add(event);
        }

        <T> T last(Class<T> type) {
            // The scan runs backwards, so the most recent match wins. isInstance also accepts
            // subclasses of type, and null comes back if none was posted.
            for (int i = events.size() - 1; i >= 0; i--) {
                if (type.isInstance(events.get(i))) {
                    return type.cast(events.get(i));
                }
            }
            return null;
        }
    }

    /** The screen the app asked for, once the activity's bus handler (MainEventHandler) showed it. */
    private static Fragment show(OperaMainActivity activity, FragmentSwitch operation) {
        // Pending transactions are run first so that the fragment named by the switch is attached
        // and laid out before the test reads its views.
        activity.getFragmentManager().executePendingTransactions();
        layout(activity);
        return operation.fragment;
    }

    /**
     * Adds a favorite as the user does: the speed dial's Favorites tile opens the add-favorite
     * screen, whose address button opens the address and title input.
     */
    static void addFavorite(OperaMainActivity activity, String title, String url) throws Exception {
        // The grid has to be laid out first, because the Favorites tile is found by its localized
        // label among the grid's children.
        layout(activity);
        tap(cell((ViewGroup) activity.findViewById(R.id.card_pager), activity.getString(R.string.main_menu_favorites)));
        activity.getFragmentManager().executePendingTransactions();
        activity.findViewById(R.id.add_favorite_open_favorites).performClick();
        activity.getFragmentManager().executePendingTransactions();
        // The address field is the first AutoCompleteTextView found in the window. Its parent
        // holds the title field at child 1 and the confirm button at child 2, so this lookup
        // depends on the order of the children.
        View address = NewsJobsTest.find(activity.getWindow().getDecorView(), v -> v instanceof android.widget.AutoCompleteTextView);
        ViewGroup input = (ViewGroup) address.getParent();
        ((TextView) address).setText(url);
        ((TextView) input.getChildAt(1)).setText(title);
        input.getChildAt(2).performClick();
        activity.getFragmentManager().executePendingTransactions();
        // Drains work posted by the confirm click, such as adding the item to the grid.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a grid cell; taps less than 600 ms apart (on any test's clock) are dropped. */
    static void tap(View cell) throws Exception {
        // lastClickTime is static, hence the null receiver in setLong. Setting it to
        // Integer.MIN_VALUE, widened to long, puts any earlier click far enough back that the 600
        // ms gap check passes.
        java.lang.reflect.Field last = DisplayItem.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, Integer.MIN_VALUE);
        cell.performClick();
    }

    private static int unique() {
        // Keeps at most six digits of nanoTime, which gives each test its own URLs and titles when
        // several tests add favorites to the same singleton manager.
        return (int) (System.nanoTime() % 1000000);
    }

    @Test
    public void gridDragOntoAnotherMakesAFolderAndATapOpensAFavorite() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        int n = unique();
        PushedFavoriteManager manager = PushedFavoriteManager.getInstance();
        manager.addFavoriteByTitle("https://a" + n + ".example/", "A" + n, null);
        manager.addFavoriteByTitle("https://b" + n + ".example/", "B" + n, null);
        manager.addFavoriteByTitle("https://c" + n + ".example/", "C" + n, null);
        layout(activity);
        ViewGroup grid = (ViewGroup) activity.findViewById(R.id.card_pager);
        DragLayer layer = (DragLayer) activity.findViewById(R.id.browser_root);
        View a = cell(grid, "A" + n);
        View b = cell(grid, "B" + n);

        // The long click has to be handled, which starts the drag. The move and the drop over B's
        // centre then place A onto B.
        assertTrue(a.performLongClick());
        touchAt(layer, MotionEvent.ACTION_MOVE, b);
        touchAt(layer, MotionEvent.ACTION_UP, b);
        layout(activity);

        // Once A has been merged, it is no longer a top-level cell and only its folder shows in
        // the grid.
        assertNull(cell(grid, "A" + n));
        // The folder is found through B's parentFolder, so B must have joined the same folder as
        // A.
        DisplayItem folder = manager.findByUrl("https://b" + n + ".example/").parentFolder;
        assertTrue(folder.isSelectable());
        assertEquals(2, ((FavoriteFolder2) folder).size2());
        View folderCell = null;
        // Cells are matched by the item bound to them and not by title, because the folder cell is
        // looked up by identity. The last match wins.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (ItemTouchListener.getItem(grid.getChildAt(i)) == folder) {
                folderCell = grid.getChildAt(i);
            }
        }
        assertNotNull(folderCell);

        // A tap on a favorite opens it in the tab.
        tap(cell(grid, "C" + n));
        // Drains the work posted by the click so that the URL reaches the active tab's WebView
        // before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://c" + n + ".example/",
                shadowOf(BrowserJobsTest.webViewOf(activity.getBrowserFragment().getActiveTab())).getLastLoadedUrl());
    }

    @Test
    public void addedFavoriteGetsItsIconAndIsSavedWithinThreeSeconds() throws Exception {
        startServer();
        OperaMainActivity activity = Launcher.startApp();
        // Robolectric drops the main looper's queue after each test: a save that an earlier test
        // in this JVM left pending would never run.
        FavoriteStore.getInstance().pendingSave = null;
        String url = "https://icon" + unique() + ".example/";
        addFavorite(activity, "Icon", url);
        // Saves come 3 s after the first of the changes they save.
        File saved = new File(activity.getFilesDir(), "storage/17/all");
        // Right after adding, the URL must not be in the file yet, which shows that the save is
        // delayed.
        assertTrue(!read(saved).contains(url));
        // Moving the looper clock forward by 3000 ms runs the delayed save.
        shadowOf(Looper.getMainLooper()).idleFor(3000, TimeUnit.MILLISECONDS);
        assertTrue(read(saved).contains(url));

        int id = PushedFavoriteManager.getInstance().findByUrl(url).getId();
        // The icon file is named from the favorite's id, so its length can be polled together with
        // the stored icon URL.
        File icon = new File(FavoriteStore.filesDirPath, "favorite_IMG_" + id);
        waitFor(() -> icon.length() > 0 && FavoriteStore.getIconUrl(id) != null);
        // The request log is given as the failure message, which shows what was fetched when the
        // icon host is missing.
        assertTrue(server.requests.toString(), server.requests.toString().contains(UrlUtils2.getHost2(url)));
    }

    @Test
    public void speedDialCounterFromTheNotifyServerShowsOnItsCell() throws Exception {
        startServer();
        // As in a new process: the notifier is one per process, and its first update comes 10 s
        // after it is made.
        ServicesJobsTest.resetSingleton(NewNotificationTracker.class);
        OperaMainActivity activity = Launcher.startApp();
        String url = "https://count" + unique() + ".example/";
        // The count is set before the favorite exists, so the first update already finds 7 for
        // this URL.
        server.setCounter(url, 7);
        addFavorite(activity, "Count", url);
        SpeedDialNotifier notifier = NewNotificationTracker.getInstance().speedDials;
        // Moves the looper clock past the 10 s delay before the new notifier's first update.
        // waitFor then waits for the server's reply.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        // Integer.valueOf(7).equals stays false, without throwing, while the map has no entry for
        // the URL.
        waitFor(() -> Integer.valueOf(7).equals(notifier.numbersByUrl.get(url)));
        layout(activity);

        View cell = cell((ViewGroup) activity.findViewById(R.id.card_pager), "Count");
        TextView counter = (TextView) cell.findViewById(R.id.fav_bookmarks_counter);
        assertEquals(View.VISIBLE, counter.getVisibility());
        assertEquals("7", counter.getText().toString());
        // contains on the request log needs an entry exactly equal to "POST /notify".
        assertTrue(server.requests.contains("POST /notify"));
    }

    @Test
    public void pushedFavoritesFromTheContentServerShowInTheGrid() throws Exception {
        startServer();
        int n = unique();
        String url = "https://pushed" + n + ".example/";
        LocalContentServer content = new LocalContentServer().start();
        // The pushed favorite's id is 3000 plus the last three digits of n, e.g. n = 123456 gives
        // 3456, and its thumbnail name carries n, so a request for it shows up in the server log.
        content.put("/Favorites/config.xml", ("<Favorites resourcePath=\"" + server.getUrl() + "/res/\">"
                + "<Favorite id=\"1001\" title=\"News\" url=\"https://news.example/\" thumb=\"news.png\"/>"
                + "<Favorite id=\"1002\" title=\"Mail\" url=\"https://mail.example/\" thumb=\"mail.png\"/>"
                + "<Favorite id=\"1003\" title=\"Video\" url=\"https://video.example/\" thumb=\"video.png\"/>"
                + "<FavoriteFolder id=\"2001\" title=\"Tools\">"
                + "<Favorite id=\"1004\" title=\"Maps\" url=\"https://maps.example/\" thumb=\"maps.png\"/>"
                + "<Favorite id=\"1005\" title=\"Weather\" url=\"https://weather.example/\" thumb=\"weather.png\"/>"
                + "</FavoriteFolder>"
                + "<Favorite id=\"" + (3000 + n % 1000) + "\" title=\"Pushed" + n + "\" url=\"" + url
                + "\" thumb=\"pushed" + n + ".png\"/></Favorites>").getBytes(StandardCharsets.UTF_8));
        // The pushed-content fetcher of this start asks the content server for the favorites.
        System.setProperty("app.server.hosts", server.hostOverrides() + ",cp.halden.example=" + content.getUrl());
        // A fresh ResourceManager is made on this start, and it reads the host overrides set just
        // above.
        ServicesJobsTest.resetSingleton(ResourceManager.class);
        // The content server is stopped even when an assertion fails. The host property itself is
        // cleared by stopServer.
        try {
            OperaMainActivity activity = Launcher.startApp();
            waitFor(() -> PushedFavoriteManager.getInstance().findByUrl(url) != null);
            layout(activity);
            ViewGroup grid = (ViewGroup) activity.findViewById(R.id.card_pager);
            assertNotNull(cell(grid, "Pushed" + n));
            assertNotNull(cell(grid, "Tools"));
            // A single favorite's title shows under its tile on the light start page.
            TextView title = (TextView) cell(grid, "News").findViewById(R.id.favorite_title);
            assertTrue(NewsJobsTest.readable(title.getCurrentTextColor(), android.graphics.Color.WHITE));
            // Shows that the pushed favorite's thumbnail was requested from the local server.
            assertTrue(server.requests.toString(), server.requests.toString().contains("/pushed" + n + ".png"));
        } finally {
            content.stop();
        }
    }

    @Test
    public void addFavoriteScreenAddsTheCheckedSuggestionsWithTheirIconsAndFetchesMorePages() throws Exception {
        startServer();
        String more = "https://more" + unique() + ".example/";
        // Serves one more page for channel f, and that page holds the More site.
        server.addSite("f", "More", more);
        OperaMainActivity activity = Launcher.startApp();
        layout(activity);
        Posted posted = new Posted();
        // The recorder is registered only around the tap, so the FragmentSwitch it catches is the
        // one this tap posted.
        EventBus.register(posted);
        try {
            tap(cell((ViewGroup) activity.findViewById(R.id.card_pager), activity.getString(R.string.main_menu_favorites)));
        } finally {
            EventBus.unregister(posted);
        }
        AddFavoriteFragment screen = (AddFavoriteFragment) show(activity, posted.last(FragmentSwitch.class));
        GridView suggestions = (GridView) screen.getView().findViewById(R.id.add_favorite_suggestion_grid);
        assertTrue(suggestions.getCount() > 2);
        // The bundled config says channel f has more pages: its next page is fetched and stored.
        File stored = new File(activity.getDir("add_fav", 0), "config.json");
        waitFor(() -> read(stored).contains(more.replace("/", "\\/")) || read(stored).contains(more));
        assertTrue(server.requests.contains("GET /sdf/standby/f/1.json"));

        List<String> urls = new ArrayList<String>();
        // Each URL is read from the item's tag before its click, which checks the first two
        // suggestions.
        for (int i = 0; i < 2; i++) {
            View item = suggestions.getChildAt(i);
            urls.add(((Suggestion) item.getTag()).url);
            suggestions.performItemClick(item, i, suggestions.getItemIdAtPosition(i));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The add button adds the checked suggestions, and each added item is then expected to
        // carry a NEW badge and get its icon.
        screen.getView().findViewById(R.id.add_favorite_add_button).performClick();

        for (String url : urls) {
            DisplayItem added = PushedFavoriteManager.getInstance().findByUrl(url);
            assertTrue(added.getBadges().contains(BadgeType.NEW));
            waitFor(() -> FavoriteStore.getIconUrl(added.getId()) != null);
            assertTrue(server.requests.toString().contains(UrlUtils2.getHost2(url)));
        }
    }

    @Test
    public void folderPopupShowsItsGridAndDraggingOutSavesTheNewNameAndMovesTheItem() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        int n = unique();
        PushedFavoriteManager manager = PushedFavoriteManager.getInstance();
        manager.addFavoriteByTitle("https://x" + n + ".example/", "X" + n, null);
        manager.addFavoriteByTitle("https://y" + n + ".example/", "Y" + n, null);
        DisplayItem x = manager.findByUrl("https://x" + n + ".example/");
        // After the merge, x belongs to a folder, which stays in place for the rest of the test.
        SpeedDialAdapter.mergeInto(x, manager.findByUrl("https://y" + n + ".example/"));
        FavoriteFolder2 folder = x.parentFolder;
        layout(activity);
        ViewGroup grid = (ViewGroup) activity.findViewById(R.id.card_pager);
        DragLayer layer = (DragLayer) activity.findViewById(R.id.browser_root);

        Posted posted = new Posted();
        EventBus.register(posted);
        try {
            // The folder's index in the root list is used as its child index in the grid.
            tap(grid.getChildAt(manager.getRoot().indexOf(folder)));
            // Shows that the tap posted a refresh task for this exact folder.
            assertEquals(folder, posted.last(FolderRefreshTask.class).folder);
            layout(activity);
            // The popup dims the main frame while it shows.
            assertEquals(View.VISIBLE, activity.mMainFrameDimmer.getVisibility());
            FavoriteEditFragment popup = (FavoriteEditFragment) activity.getFragmentManager().findFragmentById(R.id.favorite_folder_popup);
            ViewGroup popupGrid = (ViewGroup) popup.getView().findViewById(R.id.group_grid);
            assertEquals(2, popupGrid.getChildCount());
            TextView title = (TextView) cell(popupGrid, "X" + n).findViewById(R.id.favorite_title);
            assertTrue(NewsJobsTest.readable(title.getCurrentTextColor(), android.graphics.Color.WHITE));
            ((TextView) popup.getView().findViewById(R.id.group_title_edit)).setText("Renamed" + n);

            assertTrue(cell(popupGrid, "X" + n).performLongClick());
            long now = SystemClock.uptimeMillis();
            // Moving to (360, 1200), near the bottom of the 720x1280 window, drags X out of the
            // popup. The popup then keeps the edited name and closes.
            layer.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 360, 1200, 0));
            assertEquals("Renamed" + n, folder.getTitle());
            activity.getFragmentManager().executePendingTransactions();
            assertTrue(!popup.isAdded());
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(!activity.mMainFrameDimmer.isShown());
            // Dropping X on the first grid cell moves it out of the folder. The last assertion
            // checks that X now belongs to the root.
            touchAt(layer, MotionEvent.ACTION_MOVE, grid.getChildAt(0));
            touchAt(layer, MotionEvent.ACTION_UP, grid.getChildAt(0));
        } finally {
            EventBus.unregister(posted);
        }
        assertEquals(manager.getRoot(), x.parentFolder);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void favoriteThumbnailIsDrawnAtItsCellSizeAndCached() throws Exception {
        startServer();
        OperaMainActivity activity = Launcher.startApp();
        String url = "https://thumb" + unique() + ".example/";
        addFavorite(activity, "Thumb", url);
        int id = PushedFavoriteManager.getInstance().findByUrl(url).getId();
        waitFor(() -> FavoriteStore.getIconUrl(id) != null);
        layout(activity);
        com.opera.android.custom_views.ThumbnailImageView thumbnail = (com.opera.android.custom_views.ThumbnailImageView)
                cell((ViewGroup) activity.findViewById(R.id.card_pager), "Thumb").findViewById(R.id.favorite_thumbnail);

        // Drawing into a 1x1 bitmap makes the view request its thumbnail. The key below is built
        // from the same icon path, placeholder and size, so it finds that request's cache entry.
        thumbnail.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        ThumbnailEntry cached = ThumbnailCache.getBitmapHolder(new ThumbnailKey(0, FavoriteStore.getIconUrl(id),
                thumbnail.thumbnailDrawable.placeholderResId, thumbnail.getWidth(), thumbnail.getHeight(), 0));
        waitFor(() -> cached.state == ThumbnailState.READY);
        Bitmap drawn = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
        // A reference comparison, which shows that the view draws the cached bitmap itself and not
        // a copy.
        assertTrue(cached.bitmap == drawn);
        assertEquals(thumbnail.getWidth(), drawn.getWidth());
        assertEquals(thumbnail.getHeight(), drawn.getHeight());

        // An icon file that no longer decodes shows the placeholder image from the next start on.
        File icon = new File(FavoriteStore.getIconUrl(id));
        // Three bytes that are not an image. The next start has to decode this file again, and
        // then it falls back to the placeholder.
        Files.write(icon.toPath(), new byte[] {1, 2, 3});
        icon.setLastModified(icon.lastModified() + 2000);
        OperaMainActivity again = Launcher.startApp();
        layout(again);
        ThumbnailImageView shown = (ThumbnailImageView) cell((ViewGroup) again.findViewById(R.id.card_pager), "Thumb").findViewById(R.id.favorite_thumbnail);
        shown.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        ThumbnailEntry broken = ThumbnailCache.getBitmapHolder(new ThumbnailKey(0, icon.getPath(),
                shown.thumbnailDrawable.placeholderResId, shown.getWidth(), shown.getHeight(), 0));
        waitFor(() -> broken.state == ThumbnailState.READY);
        // Pixel (0, 0) of the placeholder resource is compared with the centre of the cached
        // bitmap, so this check assumes a placeholder of uniform colour.
        int placeholder = android.graphics.BitmapFactory.decodeResource(again.getResources(), R.drawable.thumbnail_placeholder).getPixel(0, 0);
        assertEquals(placeholder, broken.bitmap.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void openingTheTabMenuCapturesTheStartPageForItsThumbnail() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        layout(activity);
        Tab tab = activity.mTabManager.getActiveTab();
        // Handlers that existed before this test are kept in the finally block. Only the ones this
        // test added are unregistered.
        List<Object> handlersBefore = tabMenuHandlers();
        Posted posted = new Posted();
        EventBus.register(posted);
        try {
            activity.findViewById(R.id.tab_count).performClick();
            layout(activity);
            // The capture is made after the menu opens, so the test polls until the bus carries
            // it.
            waitFor(() -> posted.last(TabLoaderBinding.class) != null);
        } finally {
            EventBus.unregister(posted);
            // The menu's handler outlives this activity; each stale one redraws every later
            // tab's thumbnail (into itself, doubling the legacy canvas's draw record).
            for (Object handler : tabMenuHandlers()) {
                if (!handlersBefore.contains(handler)) {
                    EventBus.unregister(handler);
                }
            }
        }
        TabLoaderBinding capture = posted.last(TabLoaderBinding.class);
        assertTrue(tab.isOperaUiAddress());
        assertTrue(capture.tab == tab);
        View content = activity.findViewById(R.id.tab_content);
        // Expected width is content width times scale, cut to an int: a width of 720 at a scale of
        // 0.5 gives 360.
        float scale = com.opera.android.TabContainer.getThumbnailScale(content.getWidth(), content.getHeight());
        assertEquals((int) (content.getWidth() * scale), capture.loader.snapshot.bitmap.getWidth());
        // The tab keeps a bitmap of the same width as the captured snapshot.
        assertEquals((int) (content.getWidth() * scale), tab.getSecurityInfo().bitmap.getWidth());
    }

    /** The tab menu handlers registered on the bus (the bus has no listing of its own). */
    private static List<Object> tabMenuHandlers() throws Exception {
        // Reads the bus's static subscription list. The reflection needs each subscription to have
        // a field named subscriber.
        java.lang.reflect.Field field = EventBus.class.getDeclaredField("subscriptions");
        field.setAccessible(true);
        List<Object> handlers = new ArrayList<Object>();
        for (Object subscription : (List<?>) field.get(null)) {
            java.lang.reflect.Field subscriber = subscription.getClass().getDeclaredField("subscriber");
            subscriber.setAccessible(true);
            // Only TabMenuEventHandler subscribers are kept. A handler registered twice appears
            // twice in the list.
            if (subscriber.get(subscription) instanceof TabMenuEventHandler) {
                handlers.add(subscriber.get(subscription));
            }
        }
        return handlers;
    }

    @Test
    public void topUrlsLoadFromThePushedContentAtStart() throws Exception {
        Launcher.startApp();
        TopUrlsManager topUrls = TopUrlsManager.getInstance();
        // The start-up task loads them on a background thread and makes them current on the main
        // thread; with no pushed copy yet, the preinstalled one is installed first.
        waitFor(() -> !topUrls.keywordMap.isEmpty());
        // The first URL under each keyword is checked, so the order of entries counts.
        assertEquals("https://news.example/", topUrls.keywordMap.get("headlines").get(0).url);
        assertEquals("https://maps.example/", topUrls.keywordMap.get("directions").get(0).url);
    }
}

/*
 * Drives the news feed through its user-facing jobs under Robolectric, each test launching the app
 * against a local content server. setUp clears the process-wide channel, cache and resource
 * singletons and starts a fresh server. Each test then seeds the server with pages or writes
 * pushed config files, and calls start(), which launches the app and points the feed's server
 * setting at that server. Views are reached by their shown text through the depth-first find
 * helpers, and tab() first switches to news mode when the tab strip is hidden. Work posted to the
 * main thread runs through idle(), and results that need a network round trip go through
 * waitFor().
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.opera.android.Launcher;
import com.opera.android.OperaMainActivity;
import com.opera.android.settings.SettingsManager;
import com.opera.newsflow.custom_views.SlidingTabLayout;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The news feed's jobs, each from the app's start, against the local content server.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {
    /**
     * The local content server for this test, built new in setUp and stopped in tearDown; tests
     * seed it with setPages or setAlbum and check what it recorded in requests, likes and
     * notModified.
     */
    private NewsContentServer server;
    /**
     * Replaced by every start() call and by the offline test's direct launch, so the helpers
     * always search the most recently launched activity.
     */
    private OperaMainActivity activity;

    /**
     * The singletons are cleared before the server starts, so nothing from an earlier test's
     * channels, cache or pushed files carries into this one.
     */
    @Before
    public void setUp() throws Exception {
        // The channel list and the page cache are process-wide; each test starts from none.
        DownloadsJobsTest.setStatic(ChannelManager.class, "instance", null);
        DownloadsJobsTest.setStatic(CacheManager.class, "instance", null);
        // Pushed content lives under this test's files; the app sets the same context as it starts.
        AppEnvironment2.setAppContext(RuntimeEnvironment.getApplication());
        // Cleared after the app context is set, so the instance that tests reach through
        // getInstance is not one left over from an earlier test.
        DownloadsJobsTest.setStatic(ResourceManager.class, "instance", null);
        // start() returns the server itself; its URL is only known once it is running, which is
        // why start() below writes it into settings after launch.
        server = new NewsContentServer().start();
    }

    @After
    public void tearDown() throws Exception {
        // Only the content server is stopped here; the picture server in the row-layout test is
        // stopped inside that test.
        server.stop();
    }

    /**
     * Job 1: the start page holds the speed dial and the feed; the downloads screen's edit mode
     * hides it, and with the feed turned off in an earlier session the start page has none.
     */
    @Test
    public void homePageHoldsTheFeedUntilEditModeOrTheSettingTurnsItOff() throws Exception {
        start();
        View feed = activity.findViewById(R.id.newsflow);
        // The feed must sit directly in its container, not merely somewhere in the start page.
        assertSame(activity.findViewById(R.id.newsflow_container), feed.getParent());
        assertNotNull(activity.findViewById(R.id.card_pager));

        DownloadsJobsTest.openDownloads(activity);
        activity.findViewById(R.id.downloads_edit_button).performClick();
        idle();
        // Edit mode makes the feed INVISIBLE rather than GONE, so it keeps its place in the layout
        // while hidden.
        assertEquals(View.INVISIBLE, feed.getVisibility());

        // Writes newsflow_enable as 0 into the package's default preferences file before the next
        // launch; the second start() reads it, so no feed view is built at all.
        BrowserJobsTest.setBefore(activity.getPackageName() + "_preferences", "newsflow_enable", 0);
        start();
        assertNull(activity.findViewById(R.id.newsflow));
    }

    /** Job 2: a pushed channel config, its profile and an append operation make the tabs. */
    @Test
    public void pushedConfigWithAnAppendOperationMakesTheChannelTabs() throws Exception {
        // The pushed file's location comes from the resource manager; its parent folders are
        // created because this test's file directory starts empty.
        File pushed = ResourceManager.getInstance().getConfigFile(PushedContentType.NEWS_CONFIG_V2);
        pushed.getParentFile().mkdirs();
        // One provider with three channels and tuijian as its default; profile p1 selects tuijian
        // and tech, and its append operation puts auto at position 1. Traced: [tuijian, tech] with
        // auto inserted at index 1 gives [tuijian, auto, tech]. profileValues gives p1 as the only
        // choice.
        java.nio.file.Files.writeString(pushed.toPath(), "{\"providers\":[{\"type\":\"OUPENG\",\"defaultChannelIds\":[\"tuijian\"],"
                + "\"channels\":[" + channel("tuijian") + "," + channel("tech") + "," + channel("auto") + "]}],"
                + "\"profiles\":[{\"id\":\"p1\",\"providerType\":\"OUPENG\",\"channelIds\":[\"tuijian\",\"tech\"],"
                + "\"channelProviders\":{},\"operations\":[{\"id\":1,\"type\":\"append\",\"channelId\":\"auto\",\"position\":1}]}],"
                + "\"profileValues\":{\"p1\":1}}");
        // The file is written before launch so that it is what the app reads when it starts.
        start();
        assertEquals(Arrays.asList("tuijian", "auto", "tech"), tabTitles());
        // The chosen profile's id is saved as a setting.
        assertEquals("p1", SettingsManager.getInstance().getStringValue("newsflow_channel_profile"));
    }

    /**
     * Job 3: a tab tap turns the pager; a new channel order (Jokes taken out and put back at the
     * end in manage channels) keeps the pages of the kept channels.
     */
    @Test
    public void tabTapTurnsThePagerAndReorderedChannelsKeepTheirPages() throws Exception {
        start();
        NewsFlowView pager = (NewsFlowView) activity.findViewById(R.id.newsflow);
        tab("duanzi").performClick();
        idle();
        // In the default channel list, duanzi is the third tab, so the tap should turn the pager
        // to index 2.
        assertEquals(2, pager.getCurrentItem());
        // Keeps the page object so that, after the reorder, assertSame can prove the same page was
        // reused rather than rebuilt.
        NewsFlowPage jokes = pager.adapter.getItem(2);

        assertTrue(activity.findViewById(R.id.home).isShown());
        // With the tab strip shown, this button opens manage channels.
        activity.findViewById(R.id.home).performClick();
        idle();
        View screen = activity.findViewById(R.id.main_fragment_container);
        // Edit mode has to be on before a tap on a selected channel moves it out of the list.
        findText(screen, "Edit").performClick();
        idle();
        ((View) findText(screen, "Jokes").getParent()).performClick();
        idle();
        ((View) findText(activity.findViewById(R.id.channel_all_list), "+ Jokes").getParent()).performClick();
        idle();
        activity.findViewById(R.id.header_back_button).performClick();
        idle();
        // The returned channel is expected last, with its old page kept and the pager still on it.
        int last = tabTitles().size() - 1;
        assertEquals("duanzi", tabTitles().get(last));
        assertSame(jokes, pager.adapter.getItem(last));
        assertEquals(last, pager.getCurrentItem());
    }

    /** Job 4: the feed page refreshes from the server, shows the rows, loads more and opens an item (ids are strings). */
    @Test
    public void feedPageRefreshesLoadsMoreAndOpensAnItem() throws Exception {
        // Two pages, newest first; the assertions expect the first to answer page=0 and the second
        // to answer the load-more request for page=1.
        server.setPages("oupeng", "tuijian", Arrays.asList(
                page(2, item("101", "First news", 0), item("a102", "Second news", 0)),
                page(1, item("103", "Older news", 0))));
        start();
        View feed = activity.findViewById(R.id.newsflow);
        waitFor(() -> findText(feed, "First news") != null);
        // The first request the server records is the top channel's first page.
        assertEquals("/feed/oupeng/tuijian?page=0", server.requests.get(0));
        // The reload banner over the fresh rows shows its icon.
        assertNotNull(((android.widget.ImageView) row(feed, activity.getString(R.string.feed_tip_reload)).findViewById(R.id.iv)).getDrawable());

        findText(feed, "Tap to load more").performClick();
        waitFor(() -> findText(feed, "Older news") != null);
        assertTrue(server.requests.contains("/feed/oupeng/tuijian?page=1"));

        // The subscriber collects every OpenUrlRequest posted while it is registered.
        List<OpenUrlRequest> opened = new ArrayList<>();
        Object subscriber = new Object() {
            @Subscribe
            public void onOpen(OpenUrlRequest request) {
                opened.add(request);
            }
        };
        // EventBus is reached through static calls, so the registration is removed in the finally
        // block; otherwise a failed click would leave the subscriber registered for later tests.
        EventBus.register(subscriber);
        try {
            ((View) findText(feed, "Second news").getParent()).performClick();
            idle();
        } finally {
            EventBus.unregister(subscriber);
        }
        // The non-numeric id a102 still opens, through the URL that item() builds from the id.
        assertEquals("http://news.test/a102", opened.get(0).url);
    }

    /** Job 5: a newer refresh makes the main list; the older page goes under the history card. */
    @Test
    public void newerPageLeadsAndTheOlderOneGoesUnderTheHistoryCard() throws Exception {
        start();
        View feed = activity.findViewById(R.id.newsflow);
        RecyclerView list = currentList();
        // Read before any page is set on the server, so the list holds only placeholders and its
        // footer.
        assertEquals(11, list.getAdapter().getItemCount()); // 10 placeholders and the footer
        // Pages set after launch; the rows can only come from a request the feed makes after this
        // point.
        server.setPages("oupeng", "tuijian", Arrays.asList(page(1, item("101", "First news", 0))));
        waitFor(() -> findText(feed, "First news") != null);

        // A newer page (timestamp 2) that a tap on the already-current tab fetches as a refresh.
        server.setPages("oupeng", "tuijian", Arrays.asList(page(2, item("201", "Fresh news", 0))));
        tab("tuijian").performClick();
        waitFor(() -> findText(feed, "Fresh news") != null);
        // The banner reports one new item through the format string's count argument.
        assertNotNull(findText(feed, activity.getString(R.string.newsflow_refresh_show_new, 1)));
        TextView history = (TextView) activity.findViewById(R.id.history_subtitle);
        // The history card is the parent of its subtitle; it must hold the older row and not the
        // fresh one.
        View historyRow = (View) history.getParent();
        assertNotNull(findText(historyRow, "First news"));
        assertNull(findText(historyRow, "Fresh news"));
    }

    /**
     * Job 6: each row layout from the item's images and style, a loaded picture within a row
     * shorter than the screen; a read item changes colour.
     */
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void rowsTakeTheirLayoutFromTheItemAndReadItemsChangeColour() throws Exception {
        // A second local server that serves a real 120 by 80 PNG, built in memory, so Glide has
        // something it can decode.
        LocalFileServer pictures = new LocalFileServer().start();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(120, 80, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        pictures.put("/102.png", "image/png", png.toByteArray());
        server.setPages("oupeng", "tuijian", Arrays.asList(page(1,
                item("101", "Text row", 0), item("102", "One image row", 1).replace("http://img.test/1020.jpg", pictures.getUrl() + "/102.png"),
                item("103", "Three image row", 3),
                "{\"source\":\"oupeng\",\"content\":{\"id\":\"104\",\"ctype\":9,\"title\":\"Big row\","
                        + "\"url\":\"http://news.test/104\",\"images\":[{\"url\":\"http://img.test/104.jpg\"}]}}",
                "{\"source\":\"toutiao\",\"content\":{\"group_id\":105,\"title\":\"Video row\","
                        + "\"article_url\":\"http://news.test/105\",\"has_video\":true,\"video_duration\":65,"
                        + "\"large_image_list\":[{\"url\":\"http://img.test/105.jpg\"}]}}")));
        start();
        View feed = activity.findViewById(R.id.newsflow);
        waitFor(() -> findText(feed, "Text row") != null);
        assertNull(row(feed, "Text row").findViewById(R.id.image));
        android.widget.ImageView picture = (android.widget.ImageView) row(feed, "One image row").findViewById(R.id.image);
        // Waiting for a Glide bitmap drawable tells a loaded picture apart from an empty view or a
        // placeholder.
        waitFor(() -> picture.getDrawable() instanceof com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable);
        assertTrue(row(feed, "One image row").getHeight() < activity.getWindow().getDecorView().getHeight());
        // The picture server is stopped once its only image has loaded.
        pictures.stop();
        assertNotNull(row(feed, "Three image row").findViewById(R.id.image_3));
        assertNotNull(((View) findText(feed, "Big row").getParent()).findViewById(R.id.cover));
        assertNotNull(row(feed, "Video row").findViewById(R.id.video_duration));

        // The colour is read before the click so the wait can watch for any change; the assertion
        // then pins it to the read-title colour.
        int unread = findText(feed, "Text row").getCurrentTextColor();
        row(feed, "Text row").performClick();
        waitFor(() -> findText(feed, "Text row").getCurrentTextColor() != unread);
        assertEquals(activity.getResources().getColor(R.color.newsflow_view_alpha_primary_title, null),
                findText(feed, "Text row").getCurrentTextColor());
        // The click is reported to the server and puts the feed's shortcut on the home screen.
        waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith("/event/")));
        // Robolectric's shadow application records each broadcast, so the shortcut request shows
        // up as an INSTALL_SHORTCUT intent.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())));
    }

    /** Job 7: items of each provider's JSON become rows. */
    @Test
    public void itemsOfEachProviderBecomeRows() throws Exception {
        // Three providers, each with its own JSON shape. The own item uses id and url. The baidu
        // item nests its fields under data and uses detailUrl. The toutiao item uses a numeric
        // group_id and article_url.
        server.setPages("oupeng", "tuijian", Arrays.asList(page(1,
                item("101", "Own item", 0),
                "{\"source\":\"baidu\",\"content\":{\"commentCounts\":3,\"data\":{\"id\":\"301\",\"title\":\"Baidu item\","
                        + "\"detailUrl\":\"http://news.test/301\",\"updateTime\":\"2026-12-01 10:00:00\",\"images\":[]}}}",
                "{\"source\":\"toutiao\",\"content\":{\"group_id\":401,\"title\":\"Toutiao item\","
                        + "\"article_url\":\"http://news.test/401\"}}")));
        start();
        View feed = activity.findViewById(R.id.newsflow);
        waitFor(() -> findText(feed, "Own item") != null);
        assertNotNull(findText(feed, "Baidu item"));
        assertNotNull(findText(feed, "Toutiao item"));
    }

    /** Job 8: the tab bar's button opens manage channels; in edit mode a tap moves a channel out; closing applies the list. */
    @Test
    public void manageChannelsRemovesAChannelWhenClosed() throws Exception {
        start();
        // Switching to news mode first shows the tab strip, and with it the button that opens
        // manage channels.
        StartPageJobsTest.intoNewsMode(activity);
        activity.findViewById(R.id.home).performClick();
        idle();
        View screen = activity.findViewById(R.id.main_fragment_container);
        findText(screen, "Edit").performClick();
        idle();
        ((View) findText(screen, "Sports").getParent()).performClick();
        idle();
        // A removed channel is listed in the all-channels list with a leading "+".
        assertNotNull(findText(activity.findViewById(R.id.channel_all_list), "+ Sports"));

        // In edit mode the header button reads as back; tapping it closes the screen and applies
        // the list.
        assertEquals(activity.getString(R.string.button_back), ((TextView) activity.findViewById(R.id.header_back_button)).getText().toString());
        activity.findViewById(R.id.header_back_button).performClick();
        idle();
        assertNull(activity.findViewById(R.id.channel_selected_list));
        // The default list without sports is applied both to the tab strip and to the saved
        // setting, which holds the ids comma-separated in tab order.
        assertEquals(Arrays.asList("tuijian", "meitu", "duanzi", "novel", "tech", "shipin"), tabTitles());
        assertEquals("tuijian,meitu,duanzi,novel,tech,shipin", SettingsManager.getInstance().getStringValue("newsflow_channels"));
    }

    /** Job 9: the pushed channel-guide card shows in the top channel; a tap on a channel opens its tab. */
    @Test
    public void channelGuideCardOpensTheChosenChannel() throws Exception {
        // Written before launch; four guide entries take positions 1 to 4 in the card.
        File pushed = ResourceManager.getInstance().getConfigFile(PushedContentType.RECOMMEND_CARD_CONFIG);
        pushed.getParentFile().mkdirs();
        java.nio.file.Files.writeString(pushed.toPath(), "{\"channel_guide_card\":{\"contents\":["
                + guide("tech", "Tech", 1) + "," + guide("sports", "Sports", 2) + ","
                + guide("duanzi", "Jokes", 3) + "," + guide("novel", "Novels", 4) + "]}}");
        server.setPages("oupeng", "tuijian", Arrays.asList(page(1, item("101", "First news", 0))));
        start();
        View feed = activity.findViewById(R.id.newsflow);
        // The guide card appears only after the top channel's rows have loaded, so it is awaited
        // rather than looked up at once.
        waitFor(() -> activity.findViewById(R.id.guide_gridview) != null);
        findText(activity.findViewById(R.id.guide_gridview), "Sports").performClick();
        idle();
        NewsFlowView pager = (NewsFlowView) feed;
        // The guide tap is expected to turn the pager to the sports page.
        assertEquals("sports", pager.adapter.getItem(pager.getCurrentItem()).getChannelId());
    }

    /** A speed-dial news action (a pushed favorite) opens the feed on its channel; the shipped list holds the video channel. */
    @Test
    public void speedDialNewsActionOpensTheFeedOnItsChannel() throws Exception {
        start();
        // A pushed tile for the action, tapped.
        AppEnvironment.insertPushedFavorite(-1, -1, 9006, "Photo action", "action://meitu", null, null);
        // Lays out the speed-dial grid again so that the new tile has a cell to tap.
        FavoritesJobsTest.layout(activity);
        FavoritesJobsTest.tap(FavoritesJobsTest.cell((ViewGroup) activity.findViewById(R.id.card_pager), "Photo action"));
        idle();
        NewsFlowView pager = (NewsFlowView) activity.findViewById(R.id.newsflow);
        assertEquals("meitu", pager.adapter.getItem(pager.getCurrentItem()).getChannelId());

        AppEnvironment.insertPushedFavorite(-1, -1, 9007, "Video action", "action://video", null, null);
        FavoritesJobsTest.layout(activity);
        FavoritesJobsTest.tap(FavoritesJobsTest.cell((ViewGroup) activity.findViewById(R.id.card_pager), "Video action"));
        idle();
        assertEquals("shipin", pager.adapter.getItem(pager.getCurrentItem()).getChannelId());
    }

    /** Job 10: the history card's "more" shows older rows; a failed load-more leaves a retry footer. */
    @Test
    public void historyMoreShowsOlderRowsAndAFailedLoadMoreOffersARetry() throws Exception {
        // Two older items in the first answer; the newer refresh then moves them under the history
        // card.
        server.setPages("oupeng", "tuijian", Arrays.asList(page(1, item("101", "Old one", 0), item("102", "Old two", 0))));
        start();
        View feed = activity.findViewById(R.id.newsflow);
        waitFor(() -> findText(feed, "Old one") != null);
        server.setPages("oupeng", "tuijian", Arrays.asList(page(2, item("201", "Fresh news", 0))));
        tab("tuijian").performClick();
        waitFor(() -> findText(feed, "Fresh news") != null);

        View history = (View) activity.findViewById(R.id.history_subtitle).getParent();
        // At first the history card shows only part of the older rows, so Old two is hidden until
        // "more" is tapped.
        assertNull(findText(history, "Old two"));
        history.findViewById(R.id.visit_history_more_footer).performClick();
        waitFor(() -> findText(feed, "Old two") != null);
        assertNotNull(findText(feed, activity.getString(R.string.more_visit_history)));

        // The server holds only one page, and the test expects this load-more to fail and leave
        // the error footer.
        findText(feed, activity.getString(R.string.newsflow_footer_load_more)).performClick();
        waitFor(() -> findText(feed, activity.getString(R.string.newsflow_footer_load_error)) != null);
        // The request count before the retry; the first request recorded after it sits at this
        // index.
        int asked = server.requests.size();
        findText(feed, activity.getString(R.string.newsflow_footer_load_error)).performClick();
        waitFor(() -> server.requests.size() > asked);
        // Tapping the error footer is expected to send a fresh feed request for this channel.
        assertTrue(server.requests.get(asked).startsWith("/feed/oupeng/tuijian?page="));
    }

    /** Job 11: a joke card takes one vote only; a tap opens the joke in the detail pager. */
    @Test
    public void jokeCardTakesOneVoteAndOpensTheDetailPager() throws Exception {
        // A text joke with 4 likes and 1 dislike.
        server.setPages("oupeng", "duanzi", Arrays.asList(page(1,
                "{\"source\":\"op_joke\",\"content\":{\"id\":\"501\",\"title\":\"A joke\",\"content\":\"Why so?\","
                        + "\"type\":\"TEXT\",\"likeCount\":4,\"dislikeCount\":1}}")));
        start();
        tab("duanzi").performClick();
        View feed = activity.findViewById(R.id.newsflow);
        waitFor(() -> findText(feed, "Why so?") != null);
        View card = row(feed, "Why so?");
        // The vote buttons show as icons big enough to tap.
        for (int id : new int[] {R.id.like_btn, R.id.dislike_btn}) {
            View button = card.findViewById(id);
            // Measured in pixels: each button must be at least 24 by 24 once laid out.
            assertTrue(button.getWidth() >= 24 && button.getHeight() >= 24);
            assertNotNull(((android.widget.ImageView) button).getDrawable());
        }
        card.findViewById(R.id.like_btn).performClick();
        // Like then dislike: only the first vote counts, so the likes go from 4 to 5 and the
        // dislikes stay at 1.
        card.findViewById(R.id.dislike_btn).performClick();
        idle();
        assertEquals("5", ((TextView) card.findViewById(R.id.duanzi_like_count)).getText().toString());
        assertEquals("1", ((TextView) card.findViewById(R.id.dislike_count)).getText().toString());
        // The single vote reaches the server, recorded as the item id and 1.
        waitFor(() -> server.likes.contains("501=1"));

        card.performClick();
        idle();
        try {
            View detail = activity.findViewById(R.id.view_pager);
            assertEquals("Why so?", ((TextView) detail.findViewById(R.id.joke_content)).getText().toString());
            // The detail view carries the card's vote, showing 5.
            assertEquals("5", ((TextView) detail.findViewById(R.id.vote_up)).getText().toString());
            // Each vote count has its icon; the share button has its word.
            assertNotNull(((TextView) detail.findViewById(R.id.vote_up)).getCompoundDrawables()[0]);
            assertNotNull(((TextView) detail.findViewById(R.id.vote_down)).getCompoundDrawables()[0]);
            assertEquals(activity.getString(R.string.share_default_title), ((TextView) detail.findViewById(R.id.comment)).getText().toString());
            // The first open shows the swipe guide over the dimmed screen; a touch puts it away for good.
            TextView guide = (TextView) activity.findViewById(R.id.popup_slide_guide);
            // Index 1 of the compound drawables is the top one, so the guide must show an icon
            // above its text.
            assertTrue(guide.isShown() && guide.getText().length() > 0 && guide.getCompoundDrawables()[1] != null);
            BrowserJobsTest.tap(guide);
            idle();
            assertEquals(View.GONE, guide.getVisibility());
            // The viewed flag is saved, so the guide does not show on later opens.
            assertTrue(SettingsManager.getInstance().getBooleanValue("joke_detail_slide_guide_viewed"));
        } finally {
            // The detail screen counts itself active in a static until it stops: back closes it.
            BrowserJobsTest.pressKey(activity, android.view.KeyEvent.KEYCODE_BACK);
        }
    }

    /** Job 12: the photo channel's sub-channel tabs, an album card's like, and the photo viewer. */
    @Test
    public void photoChannelShowsSubChannelsLikesAlbumsAndOpensTheViewer() throws Exception {
        // Pages are keyed by the sub-channel id meitu_city, and they are fetched only once the
        // City sub-tab is tapped. The row shows pictureCount 12, which is how it is found, and
        // fontCount 7 is its like count.
        server.setPages("oupeng", "meitu_city", Arrays.asList(page(1,
                "{\"source\":\"op_girl\",\"content\":{\"id\":\"601\",\"title\":\"Bridges\",\"url\":\"http://img.test/601.jpg\","
                        + "\"width\":400,\"height\":300,\"fontCount\":7,\"pictureCount\":12}}")));
        // The album's title and its s field are expected together in the viewer as one text,
        // joined by a newline.
        server.setAlbum("601", "{\"id\":601,\"title\":\"Bridges\",\"s\":\"Over the river\","
                + "\"images\":[{\"url\":\"http://img.test/601a.jpg\",\"w\":400,\"h\":300}]}");
        start();
        tab("meitu").performClick();
        idle();
        View feed = activity.findViewById(R.id.newsflow);
        ((View) findText(feed, "City").getParent()).performClick();
        waitFor(() -> findText(feed, "12") != null);
        assertTrue(server.requests.contains("/feed/oupeng/meitu_city?page=0"));

        View card = row(feed, "12");
        android.widget.ImageView heart = (android.widget.ImageView) card.findViewById(R.id.heart_icon);
        assertNotNull(heart.getDrawable());
        card.findViewById(R.id.like).performClick();
        // The heart is checked without idling, so it must be selected synchronously on the click;
        // the count goes from 7 to 8.
        assertTrue(heart.isSelected());
        assertEquals("8", ((TextView) card.findViewById(R.id.like_count)).getText().toString());
        waitFor(() -> server.likes.contains("601=1"));

        card.performClick();
        idle();
        View viewer = activity.findViewById(R.id.main_fragment_container);
        waitFor(() -> findText(viewer, "Bridges\nOver the river") != null);
        // The viewer shows the album's images in a PhotoView.
        assertNotNull(find(viewer, v -> v instanceof uk.co.senab.photoview.PhotoView));
    }

    /** Job 13: the novel channel's header entries and rows; its eTag turns the next refresh into a 304. */
    @Test
    public void novelChannelShowsItsHeaderAndKeepsItsListOnANotModifiedAnswer() throws Exception {
        // A novel_17k item; the novel channel adds its Top and Free header entries above the rows.
        server.setPages("oupeng", "novel", Arrays.asList(page(1,
                "{\"source\":\"novel_17k\",\"content\":{\"id\":\"701\",\"title\":\"A long road\",\"author\":\"Someone\","
                        + "\"summary\":\"It begins\",\"category\":\"Fantasy\",\"url\":\"http://novel.example/701\"}}")));
        start();
        View tab = tab("novel");
        tab.performClick();
        View feed = activity.findViewById(R.id.newsflow);
        waitFor(() -> findText(feed, "A long road") != null);
        assertNotNull(findText(feed, "Top"));
        assertNotNull(findText(feed, "Free"));
        // The first answer leaves an eTag stored under the channel's key, which the next refresh
        // sends back.
        assertNotNull(new ChannelKey("novel").get("novel_17k_etag"));
        // The row count before the 304; a not-modified answer must leave the list unchanged.
        int rows = currentList().getAdapter().getItemCount();

        tab.performClick();
        waitFor(() -> server.notModified.contains("/feed/oupeng/novel?page=0"));
        // The server records the 304 before the app has handled it, so the main looper is drained
        // once more before checking.
        idle();
        assertNotNull(findText(feed, "A long road"));
        assertEquals(rows, currentList().getAdapter().getItemCount());
        assertNull(findText(feed, activity.getString(R.string.newsflow_refresh_failed)));
    }

    /** Job 10, offline: a failed refresh with nothing cached puts a retry prompt over the window. */
    @Test
    public void offlineFeedWithNothingCachedShowsARetryPrompt() throws Exception {
        // Going offline is done by clearing the shadow's active network; the original is kept so
        // it can be put back.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Launched directly rather than through start(), so the server URL is only set further
        // down, before the retry.
        activity = Launcher.startApp();
        tab("tuijian").performClick();
        waitFor(() -> activity.findViewById(R.id.error_prompt_retry) != null);
        View prompt = activity.findViewById(R.id.error_prompt_retry);
        // The prompt's grandparent is the window's content view, so it covers the whole window
        // rather than only the feed.
        assertSame(activity.findViewById(android.R.id.content), prompt.getParent().getParent());

        // Back online, a tap on the prompt removes it and the feed loads.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        server.setPages("oupeng", "tuijian", Arrays.asList(page(1, item("101", "First news", 0))));
        // Set before the tap so that the retry's request reaches this server.
        SettingsManager.getInstance().setStringValue("newsflow_server_url", server.getUrl());
        prompt.performClick();
        View feed = activity.findViewById(R.id.newsflow);
        waitFor(() -> findText(feed, "First news") != null);
        assertNull(activity.findViewById(R.id.error_prompt_retry));
    }

    // ---- helpers

    private void start() throws Exception {
        activity = Launcher.startApp();
        // The server URL is set only after launch, because start() always needs a new activity and
        // the server is running by then.
        SettingsManager.getInstance().setStringValue("newsflow_server_url", server.getUrl());
        // Runs the main-thread work that the launch posted.
        idle();
    }

    /**
     * The channel tab titled title, on the tab strip that news mode shows: unless it shows, the
     * feed is drawn up from the grid first, as a user does.
     */
    private View tab(String title) {
        View tabs = activity.findViewById(R.id.sliding_tabs);
        // The strip exists but is not shown on the start grid; news mode shows it.
        if (!tabs.isShown()) {
            StartPageJobsTest.intoNewsMode(activity);
        }
        return findText(tabs, title);
    }

    /** The row view (a direct child of the list) that shows the given title. */
    private static View row(View feed, String title) {
        // If the title is not shown, findText returns null and this fails with a
        // NullPointerException instead of returning a view.
        View view = findText(feed, title);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private RecyclerView currentList() {
        NewsFlowView pager = (NewsFlowView) activity.findViewById(R.id.newsflow);
        // The first RecyclerView, in depth-first order, within the page that is current in the
        // pager.
        return (RecyclerView) find(pager.adapter.getItem(pager.getCurrentItem()).getView(), v -> v instanceof RecyclerView);
    }

    private static void idle() {
        // Runs only the main-looper tasks already due, without moving its clock on, so delayed
        // work and network results need waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and its clock) until the condition holds; the HTTP work is on real threads. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A 20-second wall-clock limit; each round moves the looper's clock on by 100 ms and
        // sleeps 20 ms of real time, so app time runs ahead of real time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop and the test.
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private List<String> tabTitles() {
        List<String> titles = new ArrayList<>();
        // The strip's children are read in order as TextViews; tests compare them with channel
        // ids, because the channels built here and the defaults show their ids as titles.
        ViewGroup strip = ((SlidingTabLayout) activity.findViewById(R.id.sliding_tabs)).tabStrip;
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    static TextView findText(View root, String text) {
        // contentEquals compares the whole CharSequence, so styled texts match too; only the full
        // text matches, never a part of it, and the result is null when nothing matches.
        return (TextView) find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    static View find(View root, Predicate<View> test) {
        // Pre-order and depth-first: the root is tested before its children, and the first match
        // wins. Visibility is not checked, so hidden views match too.
        if (test.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** True when text of this colour reads on that background: opaque and far apart in lightness. */
    static boolean readable(int text, int background) {
        // Luminance runs from 0 to 1. White on black differs by 1.0 and passes, while two greys at
        // 0.5 and 0.7 differ by 0.2 and fail, as does any text that is not fully opaque.
        return android.graphics.Color.alpha(text) == 255
                && Math.abs(android.graphics.Color.luminance(text) - android.graphics.Color.luminance(background)) > 0.4f;
    }

    static String channel(String id) {
        // The title equals the id, so the tabs that tests check by tabTitles show channel ids.
        return "{\"id\":\"" + id + "\",\"title\":\"" + id + "\",\"category\":\"news\",\"type\":\"OUPENG_NEWS\"}";
    }

    static String guide(String id, String name, int position) {
        // The same name goes into both name fields, so the card shows it whichever language it
        // picks.
        return "{\"id\":\"" + id + "\",\"name_cn\":\"" + name + "\",\"name_eng\":\"" + name
                + "\",\"position\":" + position + "}";
    }

    static String page(long timestamp, String... items) {
        // The items are already JSON text and are joined into the array unchanged, so raw provider
        // JSON can stand beside item() output.
        return "{\"timestamp\":" + timestamp + ",\"items\":[" + String.join(",", items) + "]}";
    }

    static String item(String id, String title, int images) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < images; i++) {
            // Image URLs are the id followed by the index: item("103", …, 3) gives 1030.jpg,
            // 1031.jpg and 1032.jpg. With 0 images the array stays empty.
            list.append(i == 0 ? "" : ",").append("{\"url\":\"http://img.test/").append(id).append(i).append(".jpg\"}");
        }
        return "{\"source\":\"oupeng\",\"content\":{\"id\":\"" + id + "\",\"title\":\"" + title
                + "\",\"url\":\"http://news.test/" + id + "\",\"images\":[" + list + "]}}";
    }
}

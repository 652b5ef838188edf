/*
 * Drives ad features from the app's start under Robolectric: a blocked-ad count reported over a
 * binder callback becoming a toast, an ad row placed in the news feed from a local ad server with
 * its impression and click pings, and a partner story tap logged to a local partner server. Static
 * helpers find views by text, climb to feed rows, build story JSON, clear singletons by reflection
 * and write a pushed news config before the app starts; other test classes call these helpers too.
 * Each test runs the main looper until a condition holds, then asserts on what the servers
 * received or what the screen shows.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.webkit.WebView;

import com.opera.android.Launcher;
import com.opera.android.OperaMainActivity;
import com.opera.android.R;
import com.opera.android.settings.SettingsManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {

    /** The data-saving proxy reports count ads blocked on the callback binder that the app registered with it. */
    private static void proxyReportsBlocked(long count) throws Exception {
        // The parcel carries three longs in order; only the third holds the count, and the first
        // two are written as zero. Code 3 is sent with FLAG_ONEWAY, so no reply parcel is passed.
        // The main looper is idled afterwards so anything the callback posted to the main thread
        // runs before the caller asserts.
        Parcel data = Parcel.obtain();
        data.writeLong(0L);
        data.writeLong(0L);
        data.writeLong(count);
        TurboManager.controller.callback.transact(3, data, null, IBinder.FLAG_ONEWAY);
        data.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void adsBlockedOnAPageAreToldInAToastOncePerHost() throws Exception {
        // The proxy runs with the phone-state permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        OperaMainActivity activity = Launcher.startApp();
        WebView web = BrowserJobsTest.webViewOf(SearchJobsTest.go(activity, "http://ads.example/"));
        String url = shadowOf(web).getLastLoadedUrl();
        // The page starts, the proxy reports what it blocked, the page finishes; the toast comes
        // 3 s after the start.
        shadowOf(web).pushEntryToHistory(url);
        // Started, then the block report, then finished: the report lands while the page is in
        // progress, as the proxy would send it.
        web.getWebViewClient().onPageStarted(web, url, null);
        proxyReportsBlocked(3);
        web.getWebViewClient().onPageFinished(web, url);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // The expected text is the format string filled with the count as a long, so 3L must match
        // the third long that proxyReportsBlocked wrote.
        assertEquals(activity.getString(R.string.ad_block_popup_notification, 3L), ShadowToast.getTextOfLatestToast());
        // The host was told once: later blocks on it give no toast.
        ShadowToast.reset();
        web.getWebViewClient().onPageStarted(web, url, null);
        // A different count (2) is reported for the same host, and after the same 3 s wait no
        // toast at all may have been shown.
        proxyReportsBlocked(2);
        web.getWebViewClient().onPageFinished(web, url);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /**
     * Depth-first, pre-order search: the root is tested before its children, and children go in
     * index order, so the first matching TextView in that order wins. contentEquals compares
     * characters, so styled text with the same characters also matches. Returns null when nothing
     * matches.
     */
    static View findText(View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The feed row (a direct child of the list) that holds view. */
    static View row(View view) {
        // Climbs parents until the parent is a RecyclerView, so the view passed must sit inside
        // one; the returned view is that list's direct child.
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * The index is among the list's attached child views, so two rows compare only while both are
     * laid out.
     */
    static int rowIndex(View view) {
        View row = row(view);
        return ((android.view.ViewGroup) row.getParent()).indexOfChild(row);
    }

    static String newsItem(int id) {
        return "{\"source\":\"oupeng\",\"content\":{\"id\":\"" + id + "\",\"title\":\"News " + id
                + "\",\"url\":\"http://news.example/" + id + "\",\"images\":[]}}";
    }

    /**
     * Sets the static field named instance to null; the class must declare a field with exactly
     * that name, or getDeclaredField throws NoSuchFieldException.
     */
    static void reset(Class<?> singleton) throws Exception {
        java.lang.reflect.Field field = singleton.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Starts from no channels and no page cache (process-wide, as the news tests do) with a pushed
     * news config of one channel, "tuijian", whose JSON ends with extra.
     */
    static void pushNewsConfig(String extra) throws Exception {
        // Channel and cache singletons are cleared first; the app context is then set before
        // ResourceManager is cleared and asked for its config file, so the new instance comes
        // after the context is in place.
        reset(ChannelManager.class);
        reset(CacheManager.class);
        AppEnvironment2.setAppContext(org.robolectric.RuntimeEnvironment.getApplication());
        reset(ResourceManager.class);
        File pushed = ResourceManager.getInstance().getConfigFile(PushedContentType.NEWS_CONFIG_V2);
        // mkdirs covers a fresh file system with no config folder yet. extra goes just before the
        // channel object's closing brace, so it must start with a comma:
        // ",\"poolName\":\"bxb_feed\"" adds a pool name, and "" leaves the channel as it is.
        pushed.getParentFile().mkdirs();
        java.nio.file.Files.writeString(pushed.toPath(), "{\"providers\":[{\"type\":\"OUPENG\",\"defaultChannelIds\":[\"tuijian\"],"
                + "\"channels\":[{\"id\":\"tuijian\",\"title\":\"tuijian\",\"category\":\"news\",\"type\":\"OUPENG_NEWS\""
                + extra + "}]}],\"profiles\":[{\"id\":\"p1\",\"providerType\":\"OUPENG\","
                + "\"channelIds\":[\"tuijian\"],\"channelProviders\":{},\"operations\":[]}],\"profileValues\":{\"p1\":1}}");
    }

    @Test
    public void feedShowsAnAdRowFromItsChannelsPoolAndReportsItsExposure() throws Exception {
        // Both servers are started before the try and stopped in its finally, even when an
        // assertion fails.
        LocalAdServer ads = new LocalAdServer().start();
        NewsContentServer news = new NewsContentServer().start();
        try {
            String base = ads.getUrl().replace("/b/ads", "");
            // One material with its picture, impression and click URLs all on the local server;
            // the platform BXB comes back as the provider parameter of both pings.
            ads.setSlot("feed", "{\"slot_id\":\"feed\",\"materials\":[{\"title\":\"Spring sale\",\"description\":\"Half price\","
                    + "\"link\":\"http://shop.example/\",\"image_url\":\"" + base + "/media/feed.jpg\"}],"
                    + "\"extras\":[{\"impression_urls\":[\"" + base + "/imp\"],\"click_urls\":[\"" + base + "/click\"]}],"
                    + "\"metadata\":{\"platform\":\"BXB\",\"lifetime\":3600}}");
            // One page of five stories for the channel, so the feed has rows before and after the
            // ad's slot.
            news.setPages("oupeng", "tuijian", java.util.Arrays.asList("{\"timestamp\":2,\"items\":[" + newsItem(1) + ","
                    + newsItem(2) + "," + newsItem(3) + "," + newsItem(4) + "," + newsItem(5) + "]}"));
            // The pool name ties the channel to the ad pool bxb_feed that is read below.
            pushNewsConfig(",\"poolName\":\"bxb_feed\"");
            OperaMainActivity activity = Launcher.startApp();
            // The ad server is set, and the pool is waited on until it holds an ad, before the
            // news server is set and news mode opened, so an ad is ready when the feed first
            // fills.
            SettingsManager.getInstance().setStringValue("ad_server_url", ads.getUrl());
            Pool pool = AdPoolManager.getPool("bxb_feed");
            SearchJobsTest.idleUntil(() -> pool.size() > 0);
            SettingsManager.getInstance().setStringValue("newsflow_server_url", news.getUrl());
            StartPageJobsTest.intoNewsMode(activity);
            findText(activity.findViewById(R.id.sliding_tabs), "tuijian").performClick();
            View feed = activity.findViewById(R.id.newsflow);
            SearchJobsTest.idleUntil(() -> findText(feed, "Spring sale") != null);
            // The slot comes after the first three stories (the configured start), with its exposure reported.
            assertEquals(rowIndex(findText(feed, "News 3")) + 1, rowIndex(findText(feed, "Spring sale")));
            SearchJobsTest.idleUntil(() -> ads.pings.contains("/imp?provider=BXB"));
            assertTrue(ads.pings.toString(), ads.pings.contains("/imp?provider=BXB"));
            // A tap reports the click and opens the ad's link.
            final java.util.List<String> opened = new java.util.ArrayList<String>();
            // Records the URL of each OpenUrlRequest on the event bus; it is registered only
            // around the tap and unregistered in finally, so it never outlives this test.
            Object opener = new Object() {
                @Subscribe
                public void onOpen(OpenUrlRequest request) {
                    opened.add(request.url);
                }
            };
            EventBus.register(opener);
            try {
                row(findText(feed, "Spring sale")).performClick();
                // Waits for both effects of the tap, since the click ping and the open request are
                // checked separately afterwards.
                SearchJobsTest.idleUntil(() -> ads.pings.contains("/click?provider=BXB") && !opened.isEmpty());
            } finally {
                EventBus.unregister(opener);
            }
            assertTrue(ads.pings.toString(), ads.pings.contains("/click?provider=BXB"));
            // Exactly one open, with the material's link, not the click-tracking URL.
            assertEquals(java.util.Arrays.asList("http://shop.example/"), opened);
        } finally {
            ads.stop();
            news.stop();
        }
    }

    @Test
    public void partnerItemTapIsLoggedWithThePartnersApi() throws Exception {
        LocalToutiaoServer partner = new LocalToutiaoServer().start();
        NewsContentServer news = new NewsContentServer().start();
        // The system property sends the partner's host to the local server; it is cleared in
        // finally so later tests resolve hosts as usual.
        System.setProperty("app.server.hosts", "open.snssdk.com=" + partner.getUrl());
        try {
            // One ordinary story and one partner story with group_id 401; that id is the value
            // expected in the logged event.
            news.setPages("oupeng", "tuijian", java.util.Arrays.asList("{\"timestamp\":2,\"items\":[" + newsItem(1) + ","
                    + "{\"source\":\"toutiao\",\"content\":{\"group_id\":401,\"title\":\"Partner story\","
                    + "\"article_url\":\"http://news.example/401\"}}]}"));
            // An empty extra leaves the channel without a pool, so the feed has no ad rows here.
            pushNewsConfig("");
            OperaMainActivity activity = Launcher.startApp();
            SettingsManager.getInstance().setStringValue("newsflow_server_url", news.getUrl());
            StartPageJobsTest.intoNewsMode(activity);
            findText(activity.findViewById(R.id.sliding_tabs), "tuijian").performClick();
            View feed = activity.findViewById(R.id.newsflow);
            SearchJobsTest.idleUntil(() -> findText(feed, "Partner story") != null);
            row(findText(feed, "Partner story")).performClick();
            // Waits for the first request recorded by the partner server, then checks only that
            // one.
            SearchJobsTest.idleUntil(() -> !partner.posts.isEmpty());
            // The partner's event log gets the click, signed, with the story's id.
            String post = partner.posts.get(0);
            assertTrue(post, post.startsWith("/log/app_log_for_partner/v1/?partner="));
            assertTrue(post, post.contains("signature="));
            assertTrue(post, post.contains("\"label\":\"click_tuijian\"") && post.contains("\"value\":401"));
        } finally {
            System.clearProperty("app.server.hosts");
            partner.stop();
            news.stop();
        }
    }
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.opera.android.Launcher;
import com.opera.android.OperaMainActivity;
import com.opera.android.R;
import com.opera.android.settings.SettingsManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {

    @Test
    public void adsBlockedOnAPageAreToldInAToastOncePerHost() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        String url = activity.getTabManager().getActiveTab().getUrl();
        // The page starts, the data-saving proxy reports what it blocked, the page finishes.
        EventBus.post(new TitleHolder(url));
        EventBus.post(new BlockedCountEvent(3));
        EventBus.post(new TextHolder(url));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.ad_block_popup_notification, 3L), ShadowToast.getTextOfLatestToast());
        // The host was told once: later blocks on it give no toast.
        ShadowToast.reset();
        EventBus.post(new BlockedCountEvent(2));
        EventBus.post(new TextHolder(url));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void splashPoolFillsFromTheAdServerWithItsImageCached() throws Exception {
        LocalAdServer server = new LocalAdServer().start();
        try {
            String image = server.getUrl().replace("/b/ads", "/media/sale.jpg");
            server.setSlot("splash", "{\"slot_id\":\"splash\",\"materials\":[{\"title\":\"Spring sale\","
                    + "\"link\":\"http://shop.example/\",\"image_url\":\"" + image + "\"}],\"extras\":[{}],"
                    + "\"metadata\":{\"platform\":\"BXB\",\"lifetime\":3600}}");
            Launcher.startApp();
            SettingsManager.getInstance().setStringValue("ad_server_url", server.getUrl());
            // The splash asks for an ad: none yet, which starts the pool's first fetch.
            assertFalse(AdPoolManager.hasSplashAd());
            SearchJobsTest.idleUntil(() -> AdPoolManager.hasSplashAd());
            assertTrue(server.pings.contains("/media/sale.jpg"));
            AdCardController ad = AdPoolManager.pollSplashAd();
            assertEquals("Spring sale", ad.getTitle());
            assertTrue(new File(ad.getImagePath()).exists());
        } finally {
            server.stop();
        }
    }
}

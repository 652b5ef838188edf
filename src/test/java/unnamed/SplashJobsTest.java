package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.opera.android.Launcher;
import com.opera.android.OperaMainActivity;
import com.opera.android.R;
import com.opera.android.splash.AdSplash;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = SplashJobsTest.FileImageDecoder.class)
public class SplashJobsTest {

    /**
     * Robolectric's image decoder lacks the file-descriptor entry of this Android version (an
     * ImageView showing a file comes through it): the file is read as a stream instead.
     */
    @org.robolectric.annotation.Implements(value = android.graphics.ImageDecoder.class, isInAndroidSdk = false)
    public static class FileImageDecoder extends org.robolectric.shadows.ShadowImageDecoder {
        @org.robolectric.annotation.Implementation
        protected static android.graphics.ImageDecoder nCreate(java.io.FileDescriptor fd, long length,
                boolean preferAnimation, android.graphics.ImageDecoder.Source source) {
            return nCreate(new java.io.FileInputStream(fd), new byte[4096], preferAnimation, source);
        }
    }

    /**
     * A fresh pool manager (process-wide) and the ad server setting written before the app starts,
     * so the splash pool's first fetch at start goes to server.
     */
    static void pointAdsAt(LocalAdServer server) throws Exception {
        AdJobsTest.reset(AdPoolManager.class);
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putString("ad_server_url", server.getUrl()).commit();
    }

    /** Draws the window once, as the screen would: the splash's time runs from its first drawing. */
    static void drawWindow(OperaMainActivity activity) {
        View window = activity.getWindow().getDecorView();
        window.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
    }

    /**
     * Starts the app with the ad server answering the splash slot with one image ad of the given
     * lifetime, and waits until the splash pool holds it.
     */
    static void fillSplashPool(LocalAdServer server, long lifetimeSeconds) throws Exception {
        String base = server.getUrl().replace("/b/ads", "");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        server.setMedia("/media/splash.png", png.toByteArray());
        server.setSlot("splash", "{\"slot_id\":\"splash\",\"materials\":[{\"title\":\"Spring sale\","
                + "\"link\":\"http://shop.example/\",\"image_url\":\"" + base + "/media/splash.png\"}],"
                + "\"extras\":[{}],\"metadata\":{\"platform\":\"BXB\",\"lifetime\":" + lifetimeSeconds + "}}");
        pointAdsAt(server);
        OperaMainActivity first = Launcher.startApp();
        assertNull("no ad yet at the first start", NewsJobsTest.find(first.getWindow().getDecorView(), AdSplash.class::isInstance));
        SearchJobsTest.idleUntil(() -> AdPoolManager.hasSplashAd());
        assertTrue(AdPoolManager.hasSplashAd());
    }

    @Test
    public void splashAdShowsItsImageWithASkipCountdownUntilTheCountdownEnds() throws Exception {
        LocalAdServer server = new LocalAdServer().start();
        try {
            fillSplashPool(server, 3600);
            OperaMainActivity next = (OperaMainActivity) Launcher.start(Launcher.launcherIntent());
            AdSplash splash = (AdSplash) NewsJobsTest.find(next.getWindow().getDecorView(), AdSplash.class::isInstance);
            assertNotNull("the splash ad covers the first screen", splash);
            assertEquals(View.VISIBLE, splash.findViewById(R.id.adImageView).getVisibility());
            assertEquals(View.GONE, splash.findViewById(R.id.defaultImageView).getVisibility());
            TextView skip = (TextView) splash.findViewById(R.id.skip);
            assertEquals(View.VISIBLE, skip.getVisibility());
            drawWindow(next);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            assertEquals(next.getString(R.string.splash_skip_text, "2"), skip.getText().toString());
            assertNotNull(NewsJobsTest.find(next.getWindow().getDecorView(), AdSplash.class::isInstance));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            assertNull("gone when the countdown ends", NewsJobsTest.find(next.getWindow().getDecorView(), AdSplash.class::isInstance));
        } finally {
            // Later starts find no splash ad.
            AdJobsTest.reset(AdPoolManager.class);
            server.stop();
        }
    }

    @Test
    public void splashAdWithNoFittingAdGoesAtOnce() throws Exception {
        LocalAdServer server = new LocalAdServer().start();
        final java.util.List<DelayElapsedEvent> dismissed = new java.util.ArrayList<DelayElapsedEvent>();
        Object listener = new Object() {
            @Subscribe
            public void onDismissed(DelayElapsedEvent event) {
                dismissed.add(event);
            }
        };
        try {
            fillSplashPool(server, 1);
            // The pooled ad outlives its one second: the next start puts the splash up, finds no
            // ad to show and takes it down.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            EventBus.register(listener);
            OperaMainActivity next = (OperaMainActivity) Launcher.start(Launcher.launcherIntent());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, dismissed.size());
            assertNull(NewsJobsTest.find(next.getWindow().getDecorView(), AdSplash.class::isInstance));
        } finally {
            EventBus.unregister(listener);
            AdJobsTest.reset(AdPoolManager.class);
            server.stop();
        }
    }
}

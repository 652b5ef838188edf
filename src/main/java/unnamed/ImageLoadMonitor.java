package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.opera.android.settings.SettingsManager;

import java.util.regex.Pattern;

/**
 * Smart no-image mode for one tab. While a network page loads, images start blocked (state 1).
 * The first sub-resource (script or style sheet) moves it to state 2. If the page is still
 * loading after CHECK_DELAY_MS the network counts as slow: images stay blocked (state 3) and
 * every further resource reports it. Otherwise, and when loading stops, images are allowed again
 * as the image setting says.
 */
public class ImageLoadMonitor {
    static final long CHECK_DELAY_MS = 3000L;
    final WebviewBrowserView tab;
    final Pattern resourcePattern = Pattern.compile("\\.(js|css)(\\?|#|$)", Pattern.CASE_INSENSITIVE);
    private final Handler timer = new Handler(Looper.getMainLooper());
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (active && state == 2) {
                state = 3;
                tab.controller.onImagesBlocked();
            } else {
                stop();
            }
        }
    };
    boolean enabled;
    boolean active;
    int state;
    String pageUrl;

    public ImageLoadMonitor(WebviewBrowserView tab) {
        this.tab = tab;
        this.enabled = SettingsManager.getInstance().getBooleanValue("smart_no_image");
    }

    /**
     * Starts watching the page that began loading; reread asks to read the setting again.
     */
    final void start(boolean reread) {
        if (reread) {
            enabled = SettingsManager.getInstance().getBooleanValue("smart_no_image");
        }
        timer.removeCallbacks(check);
        if (active) {
            timer.postDelayed(check, CHECK_DELAY_MS);
        }
    }

    /**
     * Ends watching; images follow the image setting again unless the slow state was reached.
     */
    final void stop() {
        timer.removeCallbacks(check);
        if (active && state != 3) {
            tab.applyImageBlocking();
        }
        active = false;
    }
}

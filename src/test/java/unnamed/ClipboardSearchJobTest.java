package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.opera.android.Launcher;
import com.opera.android.OperaMainActivity;
import com.opera.android.OperaStartActivity;
import com.opera.android.R;
import com.opera.android.ongoing.WeatherAndSearchService;
import com.opera.android.settings.SettingsManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class ClipboardSearchJobTest {

    @Test
    public void copiedTextShowsTheOverlayWhoseGoButtonSearchesInTheApp() throws Exception {
        Launcher.startApp();
        SettingsManager.getInstance().setBooleanValue("clipboard_search", true);
        // The next start of the app starts the clipboard search service.
        Launcher.startApp();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (start != null && !WeatherAndSearchService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull(start);
        WeatherAndSearchService service = Robolectric.buildService(WeatherAndSearchService.class, start)
                .create().startCommand(0, 1).get();

        // Text copied in another app.
        ClipboardManager clipboard = (ClipboardManager) service.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", "mountain bikes"));
        shadowOf(Looper.getMainLooper()).idle();
        List<View> overlays = ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews();
        View go = null;
        for (View overlay : overlays) {
            if (overlay.findViewById(R.id.search_tip_go) != null) {
                go = overlay.findViewById(R.id.search_tip_go);
            }
        }
        go.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent open = shadowOf(service).getNextStartedActivity();
        assertEquals(OperaStartActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        OperaMainActivity activity = (OperaMainActivity) Launcher.start(open);
        String url = activity.getTabManager().getActiveTab().getOriginalUrl();
        assertTrue(url, url.contains("word=mountain%20bikes"));
    }
}

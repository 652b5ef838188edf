/*
 * Robolectric tests of the clipboard search overlay. Each test first runs startService, which
 * starts the app twice with the clipboard_search setting turned on between the starts, then builds
 * the service that the second start asked for. Text is copied through the system clipboard, and
 * the test drives the overlay windows that the service added to the window manager. The main
 * looper is idled after each copy or click so that posted work runs before the asserts. The
 * DeviceToast shadow gives text toasts a real view on older target SDKs, so the last test can read
 * the toast's lines.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.ToastPresenter;
import android.widget.Toast;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ClipboardSearchJobTest.DeviceToast.class)
public class ClipboardSearchJobTest {
    /** A device's text toast: for an app that targets API 29 or lower it holds the framework's own view. */
    @Implements(Toast.class)
    public static class DeviceToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, int text, int duration) {
            Toast toast = ShadowToast.makeText(context, text, duration);
            // Below API 30 (R), the toast gets the framework's text toast view, so getView()
            // returns a ViewGroup whose children can be read; at R or above the view is left
            // unset.
            if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.R) {
                toast.setView(ToastPresenter.getTextToastView(context, context.getText(text)));
            }
            return toast;
        }
    }

    /** Starts the app with the clipboard search on, and the service that the app's start starts. */
    private static WeatherAndSearchService startService() throws Exception {
        Launcher.startApp();
        // The setting is stored between the two starts, so only the second start sees it on and
        // asks for the service.
        SettingsManager.getInstance().setBooleanValue("clipboard_search", true);
        // The next start of the app starts the clipboard search service.
        Launcher.startApp();
        // The loop pops started-service intents one at a time and skips other services until it
        // reaches WeatherAndSearchService. If the queue runs out first, start is null and the
        // assert below fails.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (start != null && !WeatherAndSearchService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull(start);
        // The service is built from that intent and then put through onCreate and onStartCommand
        // (flags 0, startId 1), as the system would start it.
        return Robolectric.buildService(WeatherAndSearchService.class, start).create().startCommand(0, 1).get();
    }

    /** Copies text as another app would; the overlay's view with the given id. */
    private static View copy(WeatherAndSearchService service, String text, int id) {
        ClipboardManager clipboard = (ClipboardManager) service.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", text));
        // Idling lets the clipboard change reach the service and the overlay window be added
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return overlayView(service, id);
    }

    private static View overlayView(WeatherAndSearchService service, int id) {
        // Every view added through the shadowed window manager is searched; if several contain the
        // id, the last one wins, and if none does the result is null.
        List<View> overlays = ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews();
        View found = null;
        for (View overlay : overlays) {
            if (overlay.findViewById(id) != null) {
                found = overlay.findViewById(id);
            }
        }
        return found;
    }

    @Test
    public void copiedTextShowsTheOverlayWhoseGoButtonSearchesInTheApp() throws Exception {
        WeatherAndSearchService service = startService();
        View go = copy(service, "mountain bikes", R.id.search_tip_go);
        // The click posts its work, so the looper is idled before the started activity is read.
        go.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent open = shadowOf(service).getNextStartedActivity();
        assertEquals(OperaStartActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        OperaMainActivity activity = (OperaMainActivity) Launcher.start(open);
        String url = activity.getTabManager().getActiveTab().getOriginalUrl();
        // The query must appear URL-encoded, with the space as %20, in the active tab's original
        // URL.
        assertTrue(url, url.contains("word=mountain%20bikes"));
    }

    /** A copied address is offered to open; the settings panel's switch shows its state and turns the search on mobile data on. */
    @Test
    public void copiedAddressIsOfferedToOpenAndThePanelSwitchAllowsMobileData() throws Exception {
        WeatherAndSearchService service = startService();
        TextView message = (TextView) copy(service, "http://copied.example/page", R.id.search_tip_message);
        // The expected text is search_tip_message_title_3 formatted with the copied address, with
        // markup stripped by Html.fromHtml.
        assertEquals(Html.fromHtml(service.getString(R.string.search_tip_message_title_3, "http://copied.example/page")).toString(),
                message.getText().toString());

        overlayView(service, R.id.search_tip_settings_arrow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ToggleSwitch toggle = (ToggleSwitch) overlayView(service, R.id.search_tip_mobile_network_switch);
        // getRootView gives the panel window's root. It is measured at an exact width of 720 with
        // no height limit and then laid out, so the switch has a real size to assert on.
        View panel = toggle.getRootView();
        panel.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        panel.layout(0, 0, 720, panel.getMeasuredHeight());
        assertTrue(toggle.getWidth() > 0 && toggle.getHeight() > 0);
        assertNotNull(toggle.findViewById(R.id.toggle_switch_container).getBackground());
        TextView on = (TextView) toggle.findViewById(R.id.toggle_switch_on_label);
        TextView off = (TextView) toggle.findViewById(R.id.toggle_switch_off_label);
        assertEquals(View.VISIBLE, off.getVisibility());
        assertEquals(service.getString(R.string.toggle_switch_off), off.getText().toString());
        View thumb = toggle.findViewById(R.id.toggle_switch_thumb);
        // The thumb colour is read from a ColorDrawable background, once while off and once after
        // the click.
        int offThumb = ((android.graphics.drawable.ColorDrawable) thumb.getBackground()).getColor();

        toggle.performClick();
        assertEquals(View.VISIBLE, on.getVisibility());
        assertEquals(service.getString(R.string.toggle_switch_on), on.getText().toString());
        // The thumb is grey while off and green while on.
        int onThumb = ((android.graphics.drawable.ColorDrawable) thumb.getBackground()).getColor();
        // For example, an off thumb with red 128 and green 128 passes as grey, and an on thumb
        // with green 200 and red 100 passes because 200 > 164.
        assertTrue(android.graphics.Color.red(offThumb) == android.graphics.Color.green(offThumb)
                && android.graphics.Color.green(onThumb) > android.graphics.Color.red(onThumb) + 64);
        // Turning the switch on stores clipboard_search_mobile_network_enabled in the
        // clipboard_search_setting preferences.
        assertTrue(service.getSharedPreferences("clipboard_search_setting", 0).getBoolean("clipboard_search_mobile_network_enabled", false));
    }

    /** Turning the search off with the panel's switch shows the toast with its added line. */
    @Test
    public void panelSwitchTurnsTheSearchOffWithAToastThatSaysWhereToTurnItOn() throws Exception {
        WeatherAndSearchService service = startService();
        // The copy here only brings up the overlay, so its returned view is not used.
        copy(service, "mountain bikes", R.id.search_tip_go);
        overlayView(service, R.id.search_tip_settings_arrow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        overlayView(service, R.id.search_tip_search_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(SettingsManager.getInstance().getBooleanValue("clipboard_search"));
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        ViewGroup view = (ViewGroup) toast.getView();
        // The last child of the toast's view holds the added line, which is compared with
        // search_tip_search_disabled_toast_2 after markup is stripped.
        TextView added = (TextView) view.getChildAt(view.getChildCount() - 1);
        assertEquals(Html.fromHtml(service.getString(R.string.search_tip_search_disabled_toast_2)).toString(), added.getText().toString());
    }
}

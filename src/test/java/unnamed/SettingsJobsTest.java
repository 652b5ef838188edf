package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.opera.android.Launcher;
import com.opera.android.OperaMainActivity;
import com.opera.android.R;
import com.opera.android.settings.SettingsManager;
import com.opera.android.turbo.LocalTurboProxy;
import com.opera.android.turbo.TurboService;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings area's jobs, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /** Waits up to ten seconds for the proxy's control channel to carry command. */
    private static String awaitCommand(LocalTurboProxy proxy, String command) throws InterruptedException {
        for (int i = 0; i < 200 && proxy.getLastCommand(command) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return proxy.getLastCommand(command);
    }

    @Test
    public void dataSavingProxyStartsWithTheAppAndTakesControlCommands() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        TurboService service = Robolectric.buildService(TurboService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), TurboService.class),
                service.onBind(new Intent()));

        OperaMainActivity activity = Launcher.startApp();
        Field field = TurboService.class.getDeclaredField("proxy");
        field.setAccessible(true);
        LocalTurboProxy proxy = null;
        for (int i = 0; i < 200 && proxy == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            proxy = (LocalTurboProxy) field.get(service);
        }
        assertNotNull("the app started the proxy", proxy);
        assertNotNull(awaitCommand(proxy, "FEATURES"));

        TurboManager.getInstance().clearBrowsingData();
        assertNotNull(awaitCommand(proxy, "CLEAR_COOKIES"));
        assertNotNull(awaitCommand(proxy, "CLEAR_CACHE"));

        // The settings switch it off again.
        SettingsManager.getInstance().setBooleanValue("compression", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(TurboManager.isReachable());
        activity.finish();
    }

    /** A settings value kept in the old store by version 77 or earlier moves to its store on upgrade. */
    @Test
    public void upgradeMovesOldSettingsToTheirStore() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.opera.android_preferences", 0).edit()
                .putInt("version_code", 70).putInt("compression", 0).putInt("preload", 0).commit();

        Launcher.startApp();
        SettingsManager settings = SettingsManager.getInstance();
        assertFalse(settings.getCompression());
        assertFalse(settings.getBooleanValue("preload"));
        assertEquals(0, SettingsManager.getUserDefinedPrefs().getInt("compression", 1));
        assertEquals(78, settings.getIntValue("version_code"));
    }

    /** Opens the main settings screen from the main menu, and lays its rows out. */
    private static SettingsFragment openSettings(OperaMainActivity activity) {
        EventBus.post(new OperaMenuEvent());
        shadowOf(Looper.getMainLooper()).idle();
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return (SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    @Test
    public void settingsToggleWritesItsKey() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        SettingsFragment settings = openSettings(activity);
        boolean before = SettingsManager.getInstance().getBooleanValue("text_wrap");
        settings.listView.setSelection(SectionType.ADVANCED.ordinal());
        shadowOf(Looper.getMainLooper()).idle();
        View row = settings.getView().findViewById(R.id.settings_advanced_toggle_2);
        row.findViewById(R.id.rounded_toggle_switch_control).performClick();
        assertEquals(!before, SettingsManager.getInstance().getBooleanValue("text_wrap"));
    }

    @Test
    public void textSizeDialogSavesTheChosenPercentOnClose() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        SettingsFragment settings = openSettings(activity);
        settings.getView().findViewById(R.id.settings_font_size).performClick();
        activity.getFragmentManager().executePendingTransactions();
        FontSizeDialog dialog = (FontSizeDialog) activity.getFragmentManager()
                .findFragmentByTag("font_size_adjust_dialog_tag");
        ((SeekBar) dialog.getDialog().findViewById(R.id.font_size_seekbar)).setProgress(20);
        dialog.getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(150, SettingsManager.getInstance().getIntValue("webview_font_size_index"));
    }

    @Test
    public void detailPageFixesTheOrientation() throws Exception {
        OperaMainActivity activity = Launcher.startApp();
        SettingsFragment settings = openSettings(activity);
        settings.listView.setSelection(SectionType.ADVANCED.ordinal());
        shadowOf(Looper.getMainLooper()).idle();
        settings.getView().findViewById(R.id.settings_page_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View detail = activity.getFragmentManager().findFragmentById(R.id.main_fragment_container).getView();
        detail.findViewById(R.id.settings_checkbox_fixed_orientation)
                .findViewById(R.id.rounded_toggle_switch_control).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ScreenRotation.SCREEN_ROTATION_FORCE_PORTRAIT, SettingsManager.getInstance().getScreenRotation());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }
}

package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.opera.android.Launcher;
import com.opera.android.OperaMainActivity;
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
        activity.finish();
    }
}

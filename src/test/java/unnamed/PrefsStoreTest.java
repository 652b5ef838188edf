package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The turbo stats restore their last-used time and activation flag from PrefsStore on the next
 * start: what putLong2/putBoolean2 write must reach the "turbo_proxy_settings" preferences, and
 * keys never written read as 0 and false.
 */
@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {

    @Test
    public void valuesWrittenByTheTurboClientAreReadBackFromThePreferences() {
        Context context = RuntimeEnvironment.getApplication();
        PrefsStore store = PrefsStore.getInstance();
        // As TurboManager sets the store up.
        store.context = context.getApplicationContext();
        store.prefs = context.getSharedPreferences("turbo_proxy_settings", 0);
        store.initialized = true;

        assertEquals(0L, store.getLong("turbo_client_last_used"));
        assertFalse(store.getBoolean("turbo_client_activated"));

        store.putLong2("turbo_client_last_used", 1234567L);
        store.putBoolean2("turbo_client_activated", true);

        SharedPreferences reread = context.getSharedPreferences("turbo_proxy_settings", 0);
        assertEquals(1234567L, reread.getLong("turbo_client_last_used", -1L));
        assertTrue(reread.getBoolean("turbo_client_activated", false));
        assertEquals(1234567L, PrefsStore.getInstance().getLong("turbo_client_last_used"));
        assertTrue(PrefsStore.getInstance().getBoolean("turbo_client_activated"));
        // ConfigChecker reads the interval with its own default of 24 when nothing is stored.
        assertEquals(24L, store.prefs.getLong("turbo_client_check_interval", 24L));
    }
}

package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Lock-screen state kept while the daemon runs: whether it is enabled, whether power is connected
 * (read from the sticky battery broadcast, then followed through power connect and disconnect
 * broadcasts) and the charge statistics shown while charging.
 */
public final class LockScreenConfig {
    private static LockScreenConfig instance;

    /** True once enabled and the power state has been read. */
    public boolean ready;
    public boolean enabled;
    public boolean powerConnected;
    public BatteryChargeStats batteryStats;
    private BroadcastReceiver powerReceiver;

    private LockScreenConfig() {
    }

    public static synchronized LockScreenConfig getInstance() {
        if (instance == null) {
            instance = new LockScreenConfig();
        }
        return instance;
    }

    /** Applies a change of enabled: starts or stops following the power state. */
    public final void update() {
        Context context = AppEnvironment2.getAppContext();
        if (enabled) {
            if (powerReceiver == null) {
                powerReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context c, Intent intent) {
                        powerConnected = Intent.ACTION_POWER_CONNECTED.equals(intent.getAction());
                    }
                };
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_POWER_CONNECTED);
                filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
                context.registerReceiver(powerReceiver, filter);
            }
            Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            powerConnected = battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
            if (batteryStats == null) {
                batteryStats = new BatteryChargeStats();
            }
            ready = true;
        } else {
            if (powerReceiver != null) {
                context.unregisterReceiver(powerReceiver);
                powerReceiver = null;
            }
            ready = false;
        }
    }
}

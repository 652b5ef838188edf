/*
 * Process-wide state for the user action report. UserActionTimerTask calls trySend, which requires
 * the native library to be loaded and then calls sendIfDue. A due send starts listener.start2(),
 * and UserActionRequest builds the body with addDeviceParams and updates the fields here.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserActionStats {

    private static UserActionStats instance = new UserActionStats();
    public static Handler handler = null;
    public Context context = null;
    public ConfigLoader listener = null;
    public long lastActionTime;
    public boolean activated = false;

    int failCount = 0;
    boolean sending = false;
    /**
     * Set through setSendingAllowed(false); blocks every send from sendIfDue.
     */
    private boolean optedOut = false;
    /**
     * Last reported active state, written by UserActionRequest on success.
     */
    public volatile boolean enabled = false;

    public static UserActionStats getInstance() {
        return instance;
    }

    private UserActionStats() {
        lastActionTime = 0;
    }

    /**
     * Fills j in place and returns it; on JSONException the partial object is returned.
     */
    final JSONObject addDeviceParams(JSONObject j) {
        try {
            j.put("data_version", "2.0")
                    .put("act", (activated ? "0" : "1"))
                    .put("enabled", (TurboManager.getInstance().active ? "1" : "0"))
                    .put("f", "512_1180_1")
                    .put("ouid", ProxyHelper.getOuid(context))
                    .put("sid", ProxyHelper.getSignedDeviceInfo(context))
                    .put("version", "1.6.3")
                    .put("branding", "acmeturbosdk_1_6_3")
                    .put("network_type", ProxyHelper.getActiveNetworkType(context).getName())
                    .put("platform", ProxyHelper.getPlatformTag());
        } catch (JSONException e) {
        }
        return j;
    }

    public final void setSendingAllowed(boolean allowed) {
        optedOut = !allowed;
    }

    public final void trySend() {
        boolean load = WebpSupport.isNativeLoaded();
        if (!load) {
            return;
        }

        sendIfDue();
    }

    public final synchronized void sendIfDue() {
        if (context == null)
            return;

        if (sending)
            return;

        if (optedOut)
            return;
        // Within 86,400,000 ms (24 h) of the last report, a send still happens when active is true
        // but the last reported enabled was false. So enabled false with active true sends at
        // once, while enabled true waits out the full day.
        if ((enabled || !TurboManager.getInstance().active) && (System.currentTimeMillis() - lastActionTime < 0x5265c00))
            return;

        // Set under the lock, so a concurrent call returns at the sending check.
        sending = true;
        listener.start2();
    }
}

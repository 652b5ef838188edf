/*
 * Process-wide state for a once-a-day device statistics report. sendIfDue decides whether a send
 * is due and starts it through listener.start2(). DeviceStatRequest builds the body with
 * addDeviceParams and updates failCount, sending, lastUsedTime and activated from the result.
 * context, listener, statsHost and the static handler are set from outside and must be in place
 * before sendIfDue runs.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceStats {

    private static DeviceStats instance = new DeviceStats();
    /**
     * Used by DeviceStatRequest to schedule retries.
     */
    public static Handler handler = null;

    public Context context = null;
    public ConfigLoader listener = null;
    /**
     * Time of the last successful send; 0 makes the first sendIfDue due.
     */
    public long lastUsedTime;
    /**
     * False until the first successful send; drives the act field.
     */
    public boolean activated = false;
    public String statsHost;

    /**
     * Consecutive failures of the current send; reset on success or after the sixth.
     */
    int failCount = 0;
    /**
     * True from the start of a send until success or giving up, including while a retry is
     * scheduled.
     */
    boolean sending = false;

    private DeviceStats() {
        lastUsedTime = 0;
    }

    public static DeviceStats getInstance() {
        return instance;
    }

    /**
     * Fills j in place with build, display, identity and network fields and returns it. A
     * JSONException ends filling early and the partial object is still returned; if it happens in
     * the first chain, the radio, display, build id and operator fields are left out.
     */
    final JSONObject addDeviceParams(JSONObject j) {
        try {
            j.put("data_version", "2.0")
                    .put("act", (activated ? "0" : "1"))
                    .put("f", "512_1180_1")
                    .put("uid", ProxyHelper.getUid())
                    .put("ouid", ProxyHelper.getOuid(context))
                    .put("sid", ProxyHelper.getSignedDeviceInfo(context))
                    .put("platform", ProxyHelper.getPlatformTag())
                    .put("manufacturer", ProxyHelper.emptyToNone(Build.MANUFACTURER))
                    .put("width", context.getResources().getDisplayMetrics().widthPixels)
                    .put("height", context.getResources().getDisplayMetrics().heightPixels)
                    .put("version", "1.6.3")
                    .put("branding", "acmeturbosdk_1_6_3")
                    .put("android_id", ProxyHelper.getAndroidId(context))
                    .put("model", Build.MODEL)
                    .put("bProduct", ProxyHelper.emptyToNone(Build.PRODUCT))
                    .put("bHardware", ProxyHelper.emptyToNone(Build.HARDWARE))
                    .put("bFingerprint", ProxyHelper.emptyToNone(Build.FINGERPRINT))
                    .put("bBrand", ProxyHelper.emptyToNone(Build.BRAND))
                    .put("bBoard", ProxyHelper.emptyToNone(Build.BOARD))
                    .put("bBootloader", ProxyHelper.emptyToNone(Build.BOOTLOADER))
                    .put("bDevice", ProxyHelper.emptyToNone(Build.DEVICE))
                    .put("bSerial", ProxyHelper.getSerialNumber());

            String radioVersion = null;
            // Build.getRadioVersion() is used from API 14 and Build.RADIO on API 8 to 13; below
            // API 8 radioVersion stays null.
            if ((android.os.Build.VERSION.SDK_INT) >= 14) {
                radioVersion = Build.getRadioVersion();
            } else if ((android.os.Build.VERSION.SDK_INT) >= 8) {
                radioVersion = Build.RADIO;
            }
            j.put("bRadio", ProxyHelper.emptyToNone(radioVersion))

                    .put("bDisplay", ProxyHelper.emptyToNone(Build.DISPLAY))
                    .put("bBuildid", ProxyHelper.emptyToNone(Build.ID))
                    .put("operator", ProxyHelper.emptyToNone(ProxyHelper.getTelephonyManager(context).getNetworkOperatorName()));

        } catch (JSONException e) {
            // ignore it
        }
        return j;
    }

    /**
     * Skips when there is no context, a send is in flight, less than 86,400,000 ms (24 h) has
     * passed since the last success, or statsHost matches clientUid ignoring case. statsHost must
     * be non-null here.
     */
    public final synchronized void sendIfDue(String clientUid) {
        if (context == null)
            return;

        if (sending)
            return;

        if (System.currentTimeMillis() - lastUsedTime < 0x5265c00)
            return;

        if (statsHost.equalsIgnoreCase(clientUid))
            return;

        // Set under the lock before starting, so a concurrent call returns at the sending check.
        sending = true;
        listener.start2();
    }
}

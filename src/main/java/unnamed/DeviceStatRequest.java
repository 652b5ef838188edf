/*
 * Endpoint, JSON body and result handling for the device statistics send. Success records the send
 * time and, the first time only, the activated flag, both persisted. Failures are retried through
 * DeviceStatRetryTask after 20 s, 40 s, 80 s, 160 s and 320 s, and the sixth failure clears the
 * sending flag without another try.
 */
package unnamed;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

public final class DeviceStatRequest implements ConfigListener3 {

    final DeviceStats owner;

    public DeviceStatRequest(DeviceStats deviceStats) {
        owner = deviceStats;
    }

    @Override
    public final String getContent() {
        return "https://startup.acme.example/turbo2sdk/stat.php";
    }

    @Override
    public final void onResponse(HttpResponse response, boolean bSuccess) {
        ++owner.failCount;

        if (bSuccess) {
            owner.sending = false;
            owner.failCount = 0;
            owner.lastUsedTime = System.currentTimeMillis();
            PrefsStore.getInstance().putLong2("turbo_client_last_used", owner.lastUsedTime);
            // Written only on the first success; afterwards addDeviceParams reports act as "0".
            if (!owner.activated) {
                owner.activated = true;
                PrefsStore.getInstance().putBoolean2("turbo_client_activated", owner.activated);
            }
 		} else if (owner.failCount < 6) {
            DeviceStats.handler.postDelayed(new DeviceStatRetryTask(this), (long) (Math.pow(2D, (double) owner.failCount) * 1000D * 10D));
        } else {
            // Releases the send so a later sendIfDue can start over.
            owner.sending = false;
            owner.failCount = 0;
        }

    }

    @Override
    public final String getSource() {
        JSONObject j = new JSONObject();
        owner.addDeviceParams(j);
        return j.toString();
    }
}

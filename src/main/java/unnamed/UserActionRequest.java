/*
 * Endpoint, JSON body and result handling for the user action report. getSource records
 * TurboManager's active state when the body is built, and a successful onResponse copies that
 * value to UserActionStats.enabled, so the stored flag matches what was sent. Time, enabled and
 * the first-success activated flag are persisted. Failures retry through UserActionRetryTask with
 * the same 20 s to 320 s backoff, giving up after six.
 */
package unnamed;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

public final class UserActionRequest implements ConfigListener3 {

    final UserActionStats owner;
    /**
     * The active state captured by the latest getSource call.
     */
    private boolean enabled;

    public UserActionRequest(UserActionStats userActionStats) {
        owner = userActionStats;
        enabled = false;
    }

    @Override
    public final String getContent() {
        return "https://startup.acme.example/turbo2sdk/statistics.php";
    }

    @Override
    public final void onResponse(HttpResponse response, boolean bSuccess) {
        ++owner.failCount;

        if (bSuccess) {
            owner.sending = false;
            owner.failCount = 0;
            // Uses the captured value rather than the current state, which may have changed during
            // the request.
            owner.enabled = enabled;
            owner.lastActionTime = System.currentTimeMillis();
			PrefsStore.getInstance().putLong2("turbo_client_useract_time", owner.lastActionTime);
            PrefsStore.getInstance().putBoolean2("turbo_client_useract_enabled", owner.enabled);
            if (!owner.activated) {
                owner.activated = true;
                PrefsStore.getInstance().putBoolean2("turbo_client_useract", owner.activated);
            }
        } else if (owner.failCount < 6) {
            UserActionStats.handler.postDelayed(new UserActionRetryTask(this), (long) (Math.pow(2D, (double) owner.failCount) * 1000D * 10D));
        } else {
            owner.sending = false;
            owner.failCount = 0;
        }

    }

    @Override
    public final String getSource() {
        JSONObject j = new JSONObject();
        owner.addDeviceParams(j);
        // Read after addDeviceParams, which reads active separately for its "enabled" field.
        enabled = TurboManager.getInstance().active;
        return j.toString();
    }

}

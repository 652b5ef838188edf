/*
 * Acts as a push channel that turns each StatusListener call into an action intent for
 * PushService, with no library registration step. The singleton is created from the application
 * context at class load. Every intent goes through sendIntent, which drops it silently if
 * startService throws SecurityException.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.opera.android.pushsdk.PushService;

public final class PushServiceChannel implements StatusListener {
    private static PushServiceChannel INSTANCE = new PushServiceChannel(AppEnvironment2.getAppContext());
    private Context context;

    private PushServiceChannel(Context context) {
        this.context = context;
    }

    private void sendIntent(Intent intent) {
        try {
            this.context.startService(intent);
        } catch (SecurityException e) {
        }
    }

    public static PushServiceChannel getInstance() {
        return INSTANCE;
    }

    @Override
    public final void onStart() {
        Intent intent = new Intent(this.context, PushService.class);
        intent.setAction("com.opera.android.pushsdk.action.internal.STOP");
        sendIntent(intent);
    }

    @Override
    public final void onMessage(String useragent) {
        Intent intent = new Intent(this.context, PushService.class);
        intent.setAction("com.opera.android.pushsdk.action.internal.START");
        // The argument, which is the default user agent when PushChannelManager calls this,
        // travels as the uid extra, and the test-server flag is always false.
        intent.putExtra("uid", useragent);
        intent.putExtra("use_test_server", false);
        sendIntent(intent);
    }

    @Override
    public final void onComplete() {
        Intent intent = new Intent(this.context, PushService.class);
        intent.setAction("com.opera.android.pushsdk.action.internal.RESET");
        sendIntent(intent);
    }

    @Override
    public final void onFailure() {
        Intent intent = new Intent(this.context, PushService.class);
        intent.setAction("com.opera.android.pushsdk.action.internal.SCHEDULE");
        sendIntent(intent);
    }
}

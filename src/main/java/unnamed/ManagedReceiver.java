/*
 * Base for broadcast receivers that supply their own intent filter and event handler and register
 * themselves once with the application context. ReceiverManager can also feed them intents through
 * matchesIntent, and each delivery ends in handleEvent with the receiving context.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class ManagedReceiver extends BroadcastReceiver {
    boolean registered;

    protected abstract IntentFilter getIntentFilter();

    protected abstract void handleEvent(Context context);

    protected final boolean matchesIntent(Intent intent) {
        // IntentFilter.match returns a negative code on mismatch and a positive match category on
        // success, so any value above zero counts as a hit.
        return getIntentFilter().match(intent.getAction(), intent.getType(), intent.getScheme(), intent.getData(), intent.getCategories(), "ReceiverManager") > 0;
    }

    public final void register() {
        // The flag keeps a repeated register call from adding the same receiver to the context
        // twice.
        if (!this.registered) {
            AppEnvironment2.getAppContext().registerReceiver(this, getIntentFilter());
            this.registered = true;
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        ReceiverManager.instance.stopped = true;
        handleEvent(context);
    }
}

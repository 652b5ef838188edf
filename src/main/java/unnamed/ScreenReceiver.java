/*
 * Translates screen on, screen off and user-present broadcasts into ScreenEvent calls on a
 * ScreenStateMonitor. While the monitor's waitingForUnlock flag is set, an unlock is recorded in
 * userUnlocked, and for user-present this replaces the USER_PRESENT dispatch.
 */
package unnamed;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ScreenReceiver extends BroadcastReceiver {
    final ScreenStateMonitor monitor;

    private ScreenReceiver(ScreenStateMonitor stateMonitor) {
        this.monitor = stateMonitor;
    }

    /**
     * The flags byte is not used; this only forwards to the private constructor.
     */
    public ScreenReceiver(ScreenStateMonitor stateMonitor, byte flags) {
        this(stateMonitor);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if ("android.intent.action.SCREEN_ON".equals(intent.getAction())) {
                // ON goes to listeners before the keyguard check, whatever the lock state.
                this.monitor.dispatchEvent(ScreenEvent.ON);
                KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService("keyguard");
                // A screen that turns on with no keyguard restriction counts as unlocked, since no
                // separate user-present broadcast need follow.
                if (this.monitor.waitingForUnlock && !keyguardManager.inKeyguardRestrictedInputMode()) {
                    this.monitor.userUnlocked = true;
                }
            } else if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                this.monitor.dispatchEvent(ScreenEvent.OFF);
            } else if ("android.intent.action.USER_PRESENT".equals(intent.getAction())) {
                // While waiting, user-present only sets the flag and listeners do not get
                // USER_PRESENT.
                if (this.monitor.waitingForUnlock) {
                    this.monitor.userUnlocked = true;
                } else {
                    this.monitor.dispatchEvent(ScreenEvent.USER_PRESENT);
                }
            }
        }
    }
}

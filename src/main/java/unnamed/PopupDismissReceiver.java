package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Registered while the clipboard search popup is on screen: the screen going off or the system
 * closing its dialogs (home, recent apps) reports a hide, the screen coming on a show.
 */
public final class PopupDismissReceiver extends BroadcastReceiver {
    public final Context context;
    public final IntentFilter intentFilter = new IntentFilter();
    public VisibilityListener listener;

    public PopupDismissReceiver(Context context) {
        this.context = context;
        this.intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        this.intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        this.intentFilter.addAction(Intent.ACTION_SCREEN_ON);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            this.listener.onShow();
        } else {
            this.listener.onHide();
        }
    }
}

/*
 * A broadcast receiver that maps notification actions back to tabs. On construction it registers
 * itself for a suspend action and a resume action, and it keeps a map from each tab to its
 * notification record. An incoming intent carries a notification id, which is matched against the
 * map to find the tab. The listener then suspends or resumes that tab's media. cancelNotification
 * drops a tab's record and cancels its system notification.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public final class MediaNotificationReceiver extends BroadcastReceiver {
    private MediaListener listener;
    public Context context;
    public Map<Tab, MediaNotification> notifications;
    /**
     * A static counter, starting at 0, that each new MediaNotification reads and then increments.
     */
    static int nextId;

    public MediaNotificationReceiver(MediaListener listener, Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.opera.android.intent.action.SUSPEND_MEDIA");
        intentFilter.addAction("com.opera.android.intent.action.RESUME_SUSPENDED_MEDIA");
        // From API 33 a receiver of the app's own broadcasts must say it is not exported.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, intentFilter);
        }
        this.context = context;
        this.listener = listener;
        this.notifications = new HashMap();
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A linear scan over every tracked tab. An intent whose id matches no record is ignored.
        Iterator it = this.notifications.entrySet().iterator();
        while (it.hasNext()) {
            Entry entry = (Entry) it.next();
            // An intent without the extra reads as -1, while ids are handed out from 0 upward.
            if (((MediaNotification) entry.getValue()).notificationId == intent.getIntExtra("notificationId", -1)) {
                Tab tab = (Tab) entry.getKey();
                if ("com.opera.android.intent.action.SUSPEND_MEDIA".equals(intent.getAction())) {
                    this.listener.onSuspendMedia(tab);
                } else if ("com.opera.android.intent.action.RESUME_SUSPENDED_MEDIA".equals(intent.getAction())) {
                    this.listener.onResumeMedia(tab);
                }
                // The scan stops at the first matching record, even if the action was neither of
                // the two known ones.
                return;
            }
        }
    }

    public final void cancelNotification(Tab tab) {
        // Removing the record first makes the call a no-op for a tab that has no notification.
        MediaNotification notification = (MediaNotification) this.notifications.remove(tab);
        // The "notification" key is the notification service name, which is why the result can be
        // cast to NotificationManager.
        if (notification != null) {
            ((NotificationManager) this.context.getSystemService("notification")).cancel(notification.notificationId);
        }
    }
}

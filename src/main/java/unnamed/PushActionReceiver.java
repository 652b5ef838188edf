/*
 * Base receiver for push SDK broadcasts that routes by intent action: the need-DS action calls
 * onNeedDs and the click action calls onClick with the message_url extra. Subclasses supply both
 * handlers; a null intent or any other action produces no callback.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushActionReceiver extends BroadcastReceiver {
    public abstract void onClick(Context paramContext, String paramString);

    public abstract void onNeedDs(Context paramContext);

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.opera.android.pushsdk.action.NEED_DS".equals(action)) {
                this.onNeedDs(context);
            }
            else if ("com.opera.android.pushsdk.action.CLICK".equals(action)) {
                final String messageId = intent.getStringExtra("message_id");
                final String messageUrl = intent.getStringExtra("message_url");
                // onClick gets only the URL, which is null when the extra is absent.
                this.onClick(context, messageUrl);
            }
            else if ("com.opera.android.pushsdk.action.DELETE".equals(action)) {
                final String messageId = intent.getStringExtra("message_id");
                final String messageUrl = intent.getStringExtra("message_url");
            }
        }
    }
}

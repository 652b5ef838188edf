package unnamed;

import android.content.Intent;

/**
 * An intent to start for a special URL; handled is set once an activity took it.
 */
public class IntentLaunchEvent {
    public final Intent intent;
    public boolean handled;

    public IntentLaunchEvent(Intent intent) {
        this.intent = intent;
    }
}

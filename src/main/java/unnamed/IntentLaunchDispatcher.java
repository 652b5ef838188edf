/*
 * Starts an event's intent from the main activity when there is one, else from the app context,
 * and records on the event whether an activity was found.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the activity of an IntentLaunchEvent and records whether one was found.
 */
public final class IntentLaunchDispatcher {
    private IntentLaunchDispatcher() {
    }

    public static void dispatch(IntentLaunchEvent event) {
        Context context = AppEnvironment2.getMainActivity();
        if (context == null) {
            context = AppEnvironment2.getAppContext();
            // A context that is not an activity needs the new-task flag to start an activity.
            event.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(event.intent);
            event.handled = true;
        } catch (ActivityNotFoundException e) {
            // Only a missing target is caught; any other exception from startActivity reaches the
            // caller.
            event.handled = false;
        }
    }
}

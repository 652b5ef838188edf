/*
 * Restores the activity window's soft input mode when the rename dialog closes. The fragment
 * stores the mode saved before each show in softInputState. The context must be an Activity for
 * the cast in onDismiss.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class SoftInputDismissListener implements DialogInterface.OnDismissListener {
    SoftInputMode softInputState;

    final SavedPageFragment fragment;
    private final Context activityContext;

    public SoftInputDismissListener(SavedPageFragment fragment,
                                    Context activityContext) {
        this.fragment = fragment;
        this.activityContext = activityContext;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        KeyboardUtils.restoreWindowFlags(((Activity) this.activityContext).getWindow(), this.softInputState);
    }
}

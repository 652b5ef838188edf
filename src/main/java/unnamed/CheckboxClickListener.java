/*
 * Handles both the Allow and the Deny button of a dialog built by CheckboxDialogFactory. It
 * reports accept or reject, and when the do-not-ask box is ticked it also records the answer by
 * adding messageArg to a stored string set.
 */
package unnamed;

import android.content.DialogInterface;

import com.opera.android.custom_views.CheckBox;
import com.opera.android.settings.SettingsManager;

import java.util.Set;

final class CheckboxClickListener implements DialogInterface.OnClickListener {
    final CheckboxDialogFactory factory;
    final SettingsDialog dialog;

    CheckboxClickListener(CheckboxDialogFactory factory, SettingsDialog dialog) {
        this.factory = factory;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int answer) {
        CheckboxDialogFactory factory = this.factory;
        // Any button other than the positive one, for example BUTTON_NEGATIVE, counts as a
        // rejection.
        boolean accepted = answer == DialogInterface.BUTTON_POSITIVE;
        if (accepted) {
            factory.callback.onAccept();
        } else {
            factory.callback.onReject();
        }
        if (((CheckBox) dialog.findViewById(R.id.do_not_ask)).isChecked()) {
            CheckboxDialogFactory factory2 = this.factory;
            boolean accepted2 = answer == DialogInterface.BUTTON_POSITIVE;
            // Allow stores the value under positiveKey and Deny stores it under negativeKey.
            String key = accepted2 ? factory2.positiveKey : factory2.negativeKey;
            Set<String> set = SettingsManager.getInstance().getStringSet(key);
            // Adding a value that is already in the set leaves it unchanged; the set is then
            // written back under the same key.
            set.add(factory2.messageArg);
            SettingsManager.getInstance().setStringSet(key, set);
        }
        // Closes the dialog only after the callback has run and any preference has been saved.
        dialogInterface.dismiss();
    }
}

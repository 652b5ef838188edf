/*
 * Handles the base dialog's Cancel button: it reads the checkbox, reports through the factory's
 * notifyCallback and then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.opera.android.custom_views.CheckBox;

final class CheckboxNegativeListener implements DialogInterface.OnClickListener {
    final BaseDialogFactory factory;
    final SettingsDialog dialog;

    CheckboxNegativeListener(BaseDialogFactory factory, SettingsDialog dialog) {
        this.factory = factory;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.checkbox);
        boolean checked = checkBox.isChecked();
        // Notifies before dismissing, in the same order the other base dialog paths use.
        factory.notifyCallback();
        dialog.dismiss();
    }
}

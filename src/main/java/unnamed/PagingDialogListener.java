/*
 * Handles the buttons of the paging settings dialog. On the positive button it reads three check
 * boxes and saves each as a boolean setting. Every button then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.opera.android.custom_views.CheckBox;
import com.opera.android.settings.SettingsManager;

final class PagingDialogListener implements DialogInterface.OnClickListener {
    final SettingsFragment fragment;
    /**
     * Used to look up the check boxes; the dialog passed to onClick is the one dismissed.
     */
    final SettingsDialog dialog;

    PagingDialogListener(SettingsFragment settingsFragment, SettingsDialog settingsDialog) {
        this.fragment = settingsFragment;
        this.dialog = settingsDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE; any other button leaves all three settings
        // unchanged.
        if (which == -1) {
            boolean buttonPaging = ((CheckBox) this.dialog.findViewById(R.id.buttonPaging)).isChecked();
            boolean tapPaging = ((CheckBox) this.dialog.findViewById(R.id.tapPaging)).isChecked();
            boolean volumekeyPaging = ((CheckBox) this.dialog.findViewById(R.id.volumekeyPaging)).isChecked();
            // Each check box maps to its own key, so the three settings are independent of one
            // another.
            SettingsManager.getInstance().setBooleanValue("button_paging_up_down", buttonPaging);
            SettingsManager.getInstance().setBooleanValue("click_paging_up_down", tapPaging);
            SettingsManager.getInstance().setBooleanValue("volume_paging_up_down", volumekeyPaging);
        }
        // Runs for every button, so cancelling also closes the dialog without saving.
        dialog.dismiss();
    }
}

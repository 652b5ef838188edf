/*
 * Base dialog without the checkbox label: after the shared setup it hides the checkbox_text view,
 * whatever autoDismiss decided for the checkbox itself.
 */
package unnamed;

import android.view.View;

public final class PlainDialogFactory extends BaseDialogFactory {
    public PlainDialogFactory(DialogCallback callback, boolean autoDismiss, String message, String defaultText) {
        super(callback, autoDismiss, message, defaultText, (byte) 0);
    }

    @Override
    public final void setupDialog(SettingsDialog dialog) {
        super.setupDialog(dialog);
        dialog.findViewById(R.id.checkbox_text).setVisibility(View.GONE);
    }
}

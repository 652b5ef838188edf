package unnamed;

import android.app.DialogFragment;
import android.view.View;

/**
 * The cancel button of a dialog fragment: it closes the dialog.
 */
public final class CancelClickListener implements View.OnClickListener {
    final DialogFragment dialog;

    public CancelClickListener(DialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}

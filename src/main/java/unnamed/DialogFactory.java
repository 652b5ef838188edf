package unnamed;

import android.app.Dialog;
import android.content.Context;

/**
 * Creates dialogs and dismisses dialogs created by it.
 */
public interface DialogFactory {
    
    /**
     * Create a new dialog.
     * @param context The context used for the creation of the dialog.
     * @return The dialog produced by this factory.
     */
    Dialog createDialog(Context context);
    
    /**
     * Dismiss a dialog earlier provided by this factory.
     */
    void dismiss();
}

/*
 * Shows a non-null dialog fragment under the fixed tag "dialog". execute first dismisses any
 * fragment already registered under that tag, then shows the new one in a back-stack transaction
 * and flushes it at once.
 */
package unnamed;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

public final class DialogPresenter extends FragmentOperation
{
    public DialogFragment dialog;

    public DialogPresenter(DialogFragment dialog)
    {
        super(false, false);
        if (dialog == null)
        {
            throw new IllegalArgumentException("Dialog can not be null.");
        }
        else
        {
            this.dialog = dialog;
        }
    }

    @Override
    final void execute(FragmentManager manager)
    {
        DialogFragment previous = (DialogFragment) manager.findFragmentByTag("dialog");
        if (previous != null)
        {
            previous.dismiss();
        }

        FragmentTransaction transaction = manager.beginTransaction();
        transaction.addToBackStack((String) null);
        this.dialog.show(transaction, "dialog");
        // Flushing here makes the dialog appear before execute returns.
        manager.executePendingTransactions();
    }
}

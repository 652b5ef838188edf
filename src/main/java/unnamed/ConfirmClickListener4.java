/*
 * Positive-button handler of the clear-data dialog. It passes the dialog and the context captured
 * when that dialog was built to clearSelectedData, which does the clearing and the dismiss.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

final class ConfirmClickListener4 implements android.content.DialogInterface.OnClickListener
{
	final SettingsFragment owner;
	final Context context;
	
	ConfirmClickListener4(SettingsFragment settingsFragment, Context context2)
	{
		owner = settingsFragment;
		context = context2;
	}
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int whichButton)
	{
		owner.clearSelectedData(dialogInterface, context);
	}
}

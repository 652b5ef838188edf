/*
 * Dialog button handler that closes the dialog it was pressed on and leaves every setting as it
 * was.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelClickListener2 implements android.content.DialogInterface.OnClickListener
{
	final SettingsFragment owner;
	
	CancelClickListener2(SettingsFragment settingsFragment)
	{
		owner = settingsFragment;
	}
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int whichButton)
	{
		dialogInterface.dismiss();
	}
}

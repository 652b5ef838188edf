/*
 * Records which ChoiceDialog option was tapped by reading the Integer index stored in the button's
 * tag, then dismisses the dialog.
 */
package unnamed;

import android.view.View;

final class ChoiceClickListener implements android.view.View.OnClickListener
{
	final ChoiceDialog owner;
	
	ChoiceClickListener(ChoiceDialog choiceDialog)
	{	
		owner = choiceDialog;
	}
	
	@Override
	public final void onClick(View v)
	{
		// Clicks that arrive while the dialog is leaving its activity are ignored.
		if (owner.isDetached() || !owner.isAdded() || owner.isRemoving())
			return;
		owner.selectedIndex = (Integer)v.getTag();
		owner.dismiss();
	}
}

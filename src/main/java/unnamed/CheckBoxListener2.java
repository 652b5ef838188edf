/*
 * On each check change, saves the checkbox state under its tag and logs an on/off UI event under
 * the view id given at construction.
 */
package unnamed;

import com.opera.android.custom_views.CheckBox;

final class CheckBoxListener2 implements CheckBoxListener
{
	final BaseSettingsFragment owner;
	final int id;
	
	CheckBoxListener2(BaseSettingsFragment fragment, int checkBoxId)
	{
		owner = fragment;
		id = checkBoxId;
	}
	
	@Override
	public final void onCheckChanged(CheckBox checkBox)
	{
		BaseSettingsFragment.saveCheckBox(checkBox);
		EventLogger.logEventByIdWithValue(EventScope.UI, id, EventLogger.toOnOff(checkBox.isChecked()));
	}
}

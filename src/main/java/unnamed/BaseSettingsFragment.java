/*
 * Base class for settings screens that binds on-off controls and choice dialogs to SettingsManager
 * values. Each control's view tag is used as the setting key, so every control passed to these
 * helpers must have a tag set.
 */
package unnamed;

import android.view.View;

import com.opera.android.custom_views.CheckBox;
import com.opera.android.custom_views.RoundedToggleSwitch;
import com.opera.android.settings.SettingsManager;
import com.opera.android.settings.ToggleButton;

public class BaseSettingsFragment extends BaseFragment
{
	public BaseSettingsFragment()
	{
	}

	protected static ChoiceDialog createChoiceDialog(String settingTitle, String settingKey)
	{
		return ChoiceDialog.newInstance(settingTitle, settingKey);
	}

	protected static void saveCheckBox(CheckBox checkBox)
	{
		SettingsManager.getInstance().setBooleanValue(checkBox.getTag().toString(), checkBox.isChecked());
	}

	public static boolean readToggleState(View toggleButton)
	{
		return SettingsManager.getInstance().getBooleanValue(toggleButton.getTag().toString());
	}

	/**
	 * setChecked is called only when the shown state differs from the stored one. The listener
	 * attached afterwards saves later changes under the outer row's tag, not the inner switch's.
	 */
	public final void bindToggle(int resId, View view)
	{
		ToggleButton toggleButton = (ToggleButton)view.findViewById(resId);
		RoundedToggleSwitch roundedToggleSwitch = (RoundedToggleSwitch)toggleButton.findViewById(2131559278);
		boolean state = readToggleState(toggleButton);
		if (roundedToggleSwitch.checked != state)
			roundedToggleSwitch.setChecked(state, false); 
	    roundedToggleSwitch.checkedListener = new ToggleButtonListener(this, toggleButton);
	}
}

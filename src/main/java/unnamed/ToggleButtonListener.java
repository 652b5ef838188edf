/*
 * bindToggle attaches this to a toggle row's inner switch. Each change is saved as a boolean under
 * the outer row's tag, which is the same key bindToggle read the initial state from.
 */
package unnamed;

import com.opera.android.settings.SettingsManager;
import com.opera.android.settings.ToggleButton;

final class ToggleButtonListener implements CheckedChangeListener
{
	final BaseSettingsFragment owner;
	final ToggleButton button;
	
	ToggleButtonListener(BaseSettingsFragment fragment, ToggleButton toggleButton)
	{
		owner = fragment;
		button = toggleButton;
	}
	
	@Override
	public final void onCheckedChanged(boolean checked)
	{
		SettingsManager settings = SettingsManager.getInstance();
		String tag = button.getTag().toString();
		settings.setBooleanValue(tag, checked);
	}
}

/*
 * Saves each change of a rounded toggle switch as a boolean under the switch's own tag, whereas
 * ToggleButtonListener keys by the enclosing row's tag.
 */
package unnamed;

import com.opera.android.custom_views.RoundedToggleSwitch;
import com.opera.android.settings.SettingsManager;

public final class ToggleSwitchListener implements CheckedChangeListener
{
	final BaseSettingsFragment owner;
	final RoundedToggleSwitch toggle;
	
	public ToggleSwitchListener(BaseSettingsFragment fragment, RoundedToggleSwitch toggleSwitch)
	{
		owner = fragment;
		toggle = toggleSwitch;
	}
	
	@Override
	public final void onCheckedChanged(boolean checked)
	{
		SettingsManager settings = SettingsManager.getInstance();
		String tag = toggle.getTag().toString();
		settings.setBooleanValue(tag, checked);
	}
}

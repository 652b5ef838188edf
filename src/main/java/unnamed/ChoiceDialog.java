/*
 * Single-choice dialog for an integer setting. It shows one radio button per value string of the
 * key and checks the one at the stored index. A tap puts the new index in selectedIndex and
 * dismisses the dialog. onPause then writes selectedIndex back under the key, so the value is
 * saved whenever the dialog pauses, whether or not it changed. On first creation the key and title
 * come from the arguments; after recreation they come from the saved state, stored under the same
 * two keys.
 */
package unnamed;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.opera.android.settings.SettingsManager;

public final class ChoiceDialog extends DialogFragment
{
	protected String settingKey;
	protected String title;
	int selectedIndex;
	protected RadioGroup radioGroup;
	private View contentView;
	
	public ChoiceDialog()
	{
	}

	public static ChoiceDialog newInstance(String title, String settingKey)
	{
		ChoiceDialog dialog = new ChoiceDialog();
		Bundle bundle = new Bundle();
		bundle.putString("setting_key", settingKey);
		bundle.putString("setting_title", title);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SettingsManager settings = SettingsManager.getInstance();
		String tag = "night_mode";
		boolean isNightMode = settings.getBooleanValue(tag);
		int dialogMode;
		if (isNightMode)
			dialogMode = 2131689538;
		else
			dialogMode = 2131689537;
		setStyle(1, dialogMode);
		// Saved state wins over arguments. Both use the keys written by newInstance and
		// onSaveInstanceState.
		Bundle args = savedInstanceState;
		if (args == null)
			args = getArguments();
		settingKey = args.getString("setting_key");
		title = args.getString("setting_title");
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(2130968808, container, false);
		contentView = view;
		inflater.inflate(2130968578, (ScrollView)contentView.findViewById(2131558513));
		radioGroup = (RadioGroup)contentView.findViewById(2131558492);
		((TextView)contentView.findViewById(2131559041)).setText(title);
		SettingsManager settingsManager = SettingsManager.getInstance();
		int currentVal = settingsManager.getIntValue(settingKey);
		// The stored int is used directly as a position in the value list. If it is outside 0 to
		// length - 1, no button starts checked.
		selectedIndex = currentVal;
		SettingsManager.getInstance();
		int valueResIds[] = SettingsManager.getValueResIds(settingKey);
		for (int index = 0; index < valueResIds.length; index++)
		{
			int optionResId = valueResIds[index];
			String optionText = getResources().getString(optionResId);
			boolean checked = index == selectedIndex;
			Integer integer = index;
			boolean isLastItem = index == valueResIds.length - 1;
			RadioButton radioButton = (RadioButton)inflater.inflate(2130968579, radioGroup, false);
			radioGroup.addView(radioButton);
			radioButton.setText(optionText);
			radioButton.setChecked(checked);
			// This tag holds the option's position, and ChoiceClickListener casts it back to
			// Integer.
			radioButton.setTag(integer);
			radioButton.setOnClickListener(new ChoiceClickListener(this));
			// The last option gets no divider, so three options give three buttons and two
			// dividers.
			if (isLastItem)
				continue;
			// divider between options
			inflater.inflate(2130968580, radioGroup, true);
		}

		return contentView;
	}

	@Override
	public final void onPause()
	{
		super.onPause();
		SettingsManager settingsManager = SettingsManager.getInstance();
		String key = settingKey;
		int index = selectedIndex;
		settingsManager.setIntValue(key, index);
	}

	@Override
	public final void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		String key = settingKey;
		outState.putString("setting_key", key);
		String settingTitle = title;
		outState.putString("setting_title", settingTitle);
	}
}

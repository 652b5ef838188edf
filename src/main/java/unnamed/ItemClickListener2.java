/*
 * Click handler for a choice row. It opens a ChoiceDialog titled with the row's title and bound to
 * the setting key by posting it on the event bus, then may log the click.
 */
package unnamed;

import android.view.View;

import com.opera.android.settings.StatusButton;

final class ItemClickListener2 implements android.view.View.OnClickListener
{
	final BaseSettingsFragment fragment;
	final String tag;
	
	ItemClickListener2(BaseSettingsFragment fragment, String tag)
	{
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public final void onClick(View v)
	{
		if (fragment.isDetached() || !fragment.isAdded() || fragment.isRemoving())
			return;
		StatusButton button = (StatusButton)v;
		ChoiceDialog choiceDialog = BaseSettingsFragment.createChoiceDialog(button.titleView.getText().toString(), tag);
		EventBus.post(new DialogPresenter(choiceDialog));
		// The three row ids bound through bindStatusButton are not logged; any other id is logged
		// under the UI scope.
		switch (v.getId())
		{
		case 2131558537:
		case 2131558538:
		case 2131558515:
			return;

		default:
			EventLogger.logEventById(EventScope.UI, v.getId());
			return;
		}
	}
}

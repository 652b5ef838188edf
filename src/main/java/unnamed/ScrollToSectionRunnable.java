/*
 * Scrolls the settings list to the requested section when the posted work runs. It searches the
 * adapter's sections for the first one whose type matches the fragment's target, and uses that
 * list index as the ListView position. If there is no list or no match, nothing moves.
 */
package unnamed;

final class ScrollToSectionRunnable implements Runnable
{
	final SettingsFragment owner;
	
	ScrollToSectionRunnable(SettingsFragment fragment)
	{
		owner = fragment;
	}
	
	@Override
	public final void run()
	{
	    if (owner.listView == null) return;
        SettingsSectionAdapter adapter = (SettingsSectionAdapter)owner.listView.getAdapter();
        SectionType wantedSection = owner.section;
        int sectionIndex = -1;
        int i = 0;
        do
        {
            if (i >= adapter.sections.size())
                break;
            if (adapter.sections.get(i).type == wantedSection)
            {
                sectionIndex = i;
                break;
            }
            i++;
        } while (true);
        if (sectionIndex >= 0)
            owner.listView.setSelection(sectionIndex);
	}
}

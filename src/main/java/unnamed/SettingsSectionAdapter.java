/*
 * List adapter with three fixed rows, basic, advanced and help, each inflated from its own layout.
 * For rows whose view is a SettingsSectionView, it hands the view to the host fragment's
 * bindSection, and the fragment fills in the content. View types are the section type ordinals, so
 * a recycled view always comes from a row with the same layout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.opera.android.settings.SettingsSectionView;

import java.util.ArrayList;
import java.util.List;

public final class SettingsSectionAdapter extends BaseAdapter {
    final List<SectionItem> sections = new ArrayList();
    private final SettingsFragment host;

    public SettingsSectionAdapter(SettingsFragment host) {
        this.host = host;
        this.sections.add(new SectionItem(SectionType.BASIC, R.layout.settings_basic_section));
        this.sections.add(new SectionItem(SectionType.ADVANCED, R.layout.settings_advanced_section));
        this.sections.add(new SectionItem(SectionType.HELP, R.layout.settings_help_section));
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final int getCount() {
        return this.sections.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.sections.get(position);
    }

    @Override
    public final int getItemViewType(int position) {
        // Ordinals stay below getViewTypeCount only while the list holds one entry per SectionType
        // constant, in any order.
        return ((SectionItem) this.sections.get(position)).type.ordinal();
    }

    @Override
    public final int getViewTypeCount() {
        // Equals the number of rows, three here, matching the three SectionType constants.
        return this.sections.size();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SectionItem item = (SectionItem) this.sections.get(position);
        View view;
        // A recycled view is passed back only for the same view type, so its layout already
        // matches item.layoutResId.
        if (convertView == null) {
            // Passing the parent with false gives the view the parent's layout params without
            // attaching it.
            view = LayoutInflater.from(parent.getContext()).inflate(item.layoutResId, parent, false);
        } else {
            view = convertView;
        }
        if (view instanceof SettingsSectionView) {
            SettingsSectionView sectionView = (SettingsSectionView) view;
            // Both fields are set on every call, so a recycled view is rebound to this row's host
            // and type.
            sectionView.header = this.host;
            sectionView.content = item.type;
            // A null host leaves the section view unbound.
            if (sectionView.header != null) {
                sectionView.header.bindSection(sectionView.content, sectionView);
            }
        }
        return view;
    }
}

/*
 * Backs the city list with the fragment's visibleCities and draws a section letter above the first
 * city of each letter run. The constructor also fills the fragment's letterPositions map and
 * sectionLabels array, which the alphabet index uses to jump to a letter and show its label. For
 * that reason it must run after the fragment has loaded its cities.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;

final class CityListAdapter extends BaseAdapter {
    final CitySelectFragment fragment;
    /**
     * ListView requires every type returned by getItemViewType to be below this count; the values
     * used here are 0 and 2.
     */
    final int viewTypeCount;
    private LayoutInflater inflater;

    public CityListAdapter(CitySelectFragment fragment, Context context) {
        super();
        this.fragment = fragment;
        this.viewTypeCount = 3;
        this.inflater = LayoutInflater.from(context);
        this.fragment.letterPositions = new HashMap<String, Integer>();
        // One slot per visible city; slots that don't start a section stay null.
        this.fragment.sectionLabels = new String[this.fragment.visibleCities.size()];

        // Record the first position of every section letter
        String section;
        String lastSecton;
        // A section starts where a city's letter differs from the previous city's. Position 0
        // compares against a space, which sectionOf never returns, so it always starts a section.
        // Example: pinyin anqing, anshan, baoding records A at 0 and B at 2.
        for (int i = 0; i < this.fragment.visibleCities.size(); ++i) {
            section = CitySelectFragment.sectionOf(this.fragment.visibleCities.get(i).pinyin);
            if (i - 1 >= 0) {
                lastSecton = CitySelectFragment.sectionOf(this.fragment.visibleCities.get(i - 1).pinyin);
            } else {
                lastSecton = " ";
            }

            if (!lastSecton.equals(section)) {
                section = CitySelectFragment.sectionOf(this.fragment.visibleCities.get(i).pinyin);
                this.fragment.letterPositions.put(section, i);
                this.fragment.sectionLabels[i] = section;
            }
        }
    }

    public final int getCount() {
        return this.fragment.visibleCities.size();
    }

    public final Object getItem(int position) {
        return this.fragment.visibleCities.get(position);
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final int getItemViewType(int position) {
        // Type 0 marks the first row while the search box is empty, and every other row is type 2.
        // getView draws both types the same way.
        return position == 0 && this.fragment.searchBox.getText().length() == 0 ? 0 : 2;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        String prevSection;

        switch (this.getItemViewType(position)) {
            default: {
                // A new row is inflated, and its views cached in a CityRowHolder tag, only when
                // ListView offers no row to reuse.
                if (convertView == null) {
                    convertView = this.inflater.inflate(R.layout.leftscreen_city_select_row, null);
                    CityRowHolder holder = new CityRowHolder(this, (byte) 0);
                    holder.sectionView = (TextView) convertView.findViewById(R.id.letter);
                    holder.nameView = (TextView) convertView.findViewById(R.id.city);
                    convertView.setTag(holder);
                }

                CityRowHolder holder = (CityRowHolder) convertView.getTag();
                holder.nameView.setText(this.fragment.visibleCities.get(position).name);

                String sec = CitySelectFragment.sectionOf(this.fragment.visibleCities.get(position).pinyin);

                if (position - 1 >= 0) {
                    prevSection = CitySelectFragment.sectionOf(this.fragment.visibleCities.get(position - 1).pinyin);
                } else {
                    prevSection = " ";
                }

                // The header is shown (0 is VISIBLE) only above the first city of a section, and
                // '#' is shown as the city_other string. Otherwise the header is removed from
                // layout (8 is GONE) so a recycled row keeps no stale letter.
                if (!prevSection.equals(sec)) {
                    holder.sectionView.setVisibility(0);
                    String secName;
                    if (sec.equals("#")) {
                        secName = this.fragment.getActivity().getString(R.string.city_other);
                    } else {
                        secName = sec;
                    }

                    holder.sectionView.setText(secName);
                } else {
                    holder.sectionView.setVisibility(8);
                }

                return convertView;
            }
        }
    }

    public final int getViewTypeCount() {
        return this.viewTypeCount;
    }
}

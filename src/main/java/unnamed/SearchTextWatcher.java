/*
 * Filters the city list as the search text changes and tells the adapter to redraw.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;

final class SearchTextWatcher implements TextWatcher {
    final CitySelectFragment fragment;

    SearchTextWatcher(CitySelectFragment fragment) {
        this.fragment = fragment;
    }

    public final void afterTextChanged(Editable text) {
        ArrayList<City> matches;
        int i;

        // Only the cities parsed from the resource are searched, by case-sensitive substring, and
        // each change builds a new list. An empty box restores the full list, hot-city names
        // included.
        if (text.length() > 0) {
            matches = new ArrayList<City>();
            for (i = 0; i < this.fragment.hotCities.size(); ++i) {
                if (this.fragment.hotCities.get(i).name.indexOf(this.fragment.searchBox.getText().toString()) != -1) {
                    matches.add(this.fragment.hotCities.get(i));
                }
            }

            this.fragment.visibleCities = matches;
        } else {
            this.fragment.visibleCities = this.fragment.allCities;
        }

        this.fragment.adapter.notifyDataSetChanged();
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

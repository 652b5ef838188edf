/*
 * Caches one list row's name and section TextViews so a recycled row needs no findViewById.
 */
package unnamed;

import android.widget.TextView;

final class CityRowHolder {
    final CityListAdapter adapter;
    TextView nameView;
    TextView sectionView;

    private CityRowHolder(CityListAdapter adapter) {
        this.adapter = adapter;
    }

    CityRowHolder(CityListAdapter adapter, byte stub) {
        this(adapter);
    }
}

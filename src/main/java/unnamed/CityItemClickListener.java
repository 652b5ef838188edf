/*
 * Handles a tap on a city row. It saves the name under the city key only if it differs from the
 * stored value, then posts a CityChangeTask carrying that change flag to the UI thread.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.opera.base.ThreadUtils;

final class CityItemClickListener implements AdapterView.OnItemClickListener {
    final CitySelectFragment fragment;

    CityItemClickListener(CitySelectFragment fragment) {
        this.fragment = fragment;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes visibleCities, which may be the filtered search result rather than the
        // full list.
        String name = this.fragment.visibleCities.get(position).name;
        boolean changed;

        if (!name.equals(LeftScreenStorage.getInstance().getValue("city"))) {
            changed = true;
        } else {
            changed = false;
        }

        if (changed) {
            LeftScreenStorage.getInstance().editor.putString("city", name).apply();
        }

        ThreadUtils.postOnUiThread(new CityChangeTask(this.fragment, changed, name));
    }
}

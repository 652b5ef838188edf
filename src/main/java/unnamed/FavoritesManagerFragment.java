/*
 * Builds the view by walking favorite ids backward from AppEnvironment.getLastFavoriteId through
 * getPreviousId until -1, then shows their titles in a plain ListView on white.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The favorites manager: the top-level favorites and folders by title, in their order.
 */
public class FavoritesManagerFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<String> titles = new ArrayList<String>();
        for (int id = AppEnvironment.getLastFavoriteId(); id != -1; id = AppEnvironment.getPreviousId(id)) {
            // Adding each title at index 0 undoes the backward walk: ids visited as C, B, A give
            // the list A, B, C.
            titles.add(0, AppEnvironment.getTitleById(id));
        }
        ListView view = new ListView(inflater.getContext());
        view.setAdapter(new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1, titles));
        view.setBackgroundColor(0xffffffff);
        return view;
    }
}

/*
 * Builds the add-favorite screen from four parts. A multi-choice grid shows suggestions from a
 * FavoriteSuggestionAdapter, which restores the stored config. A label reflects the current
 * selection. One button saves the selected suggestions as favorites, and another opens the URL
 * input screen. Grid taps go through SuggestionItemClickListener, which keeps the selected set up
 * to date.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public final class AddFavoriteFragment extends BaseFragment {

    FavoriteSuggestionAdapter suggestionAdapter;
    /**
     * Suggestions checked in the grid; ToggleCheckRunnable adds and removes them, and
     * AddButtonClickListener reads them.
     */
    final Set<Suggestion> selected = new HashSet(7);
    TextView selectionLabel;

    public AddFavoriteFragment() {}

    @Override
    public final void onShown() {
        EventBus.post(new OpenFragmentEvent("add_fav_fragment"));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(2130968592, container, false);
        GridView suggestionView = (GridView) fragmentView.findViewById(2131558555);
        suggestionAdapter = new FavoriteSuggestionAdapter(getActivity(), true);
        suggestionView.setAdapter(suggestionAdapter);
        // Multiple choice lets several cells stay checked at once.
        suggestionView.setChoiceMode(2);
        suggestionView.setOnItemClickListener(new SuggestionItemClickListener(this, container));
        View addButton = fragmentView.findViewById(2131558556);
        addButton.setOnClickListener(new AddButtonClickListener(this));
        selectionLabel = (TextView) fragmentView.findViewById(2131558557);
        View openFavorites = fragmentView.findViewById(2131558554);
        openFavorites.setOnClickListener(new OpenFavoritesClickListener(this));
        return fragmentView;
    }
}

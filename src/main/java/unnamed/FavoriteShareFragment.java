/*
 * Share page that shows the favorites grid. The FavoriteShareAdapter it builds is also registered
 * as the page's share target listener, so each recorded share updates the same lists the grid
 * displays. Clicks on the edit button go back to onEditClicked through FavoriteClickListener.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.List;

public final class FavoriteShareFragment extends ShareFragment {
    @Override
    protected final BaseAdapter createAdapter(Context context, List<ShareTarget> allTargets) {
        FavoriteShareAdapter favoriteShareAdapter = new FavoriteShareAdapter(context, allTargets);
        // The grid and the listener must be the same instance, or recorded usage would never reach
        // the displayed lists.
        setShareTargetListener(favoriteShareAdapter);
        return favoriteShareAdapter;
    }

    @Override
    public final String getPageName() {
        return "share_favorite";
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.favorite_share_fragment_content, container, false);
        // The grid is handed to the base class, which attaches the adapter from createAdapter.
        setGridView((GridView) inflate.findViewById(R.id.favorite_grid));
        inflate.findViewById(R.id.favorite_edit).setOnClickListener(new FavoriteClickListener(this));
        return inflate;
    }
}

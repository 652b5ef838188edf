/*
 * Forwards every click on the view it is attached to, the favorite_edit view in
 * FavoriteShareFragment, to that fragment's onEditClicked.
 */
package unnamed;

import android.view.View;

final class FavoriteClickListener implements View.OnClickListener {
    final FavoriteShareFragment fragment;

    FavoriteClickListener(FavoriteShareFragment favoriteShareFragment) {
        this.fragment = favoriteShareFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onEditClicked();
    }
}

package unnamed;

import android.view.View;

/**
 * Gives the view a tab's page is drawn in.
 */
public interface ContentViewHolder {
    View getView();
}

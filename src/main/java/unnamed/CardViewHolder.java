/*
 * RecyclerView holder that remembers which FlowItemBinder is currently bound to its view.
 */
package unnamed;

import android.view.View;

final class CardViewHolder extends BaseViewHolder {
    FlowItemBinder binder;

    CardViewHolder(final View view) {
        super(view);
    }
}

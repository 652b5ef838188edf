/*
 * Holder for the ad row of LongImageAdapter, kept together with the adapter that created it.
 */
package unnamed;

import android.view.View;

final class AdViewHolder extends BaseViewHolder {
    final LongImageAdapter adapter;

    public AdViewHolder(final LongImageAdapter adapter, final View view) {
        super(view);
        this.adapter = adapter;
    }
}

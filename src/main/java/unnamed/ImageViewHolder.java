/*
 * Holder for one image-strip row of LongImageAdapter; the row view is a DuanziImageView.
 */
package unnamed;

import android.view.View;

final class ImageViewHolder extends BaseViewHolder {
    final LongImageAdapter adapter;

    public ImageViewHolder(final LongImageAdapter adapter, final View view) {
        super(view);
        this.adapter = adapter;
    }
}

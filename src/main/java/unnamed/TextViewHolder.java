/*
 * Holder for the header row of LongImageAdapter, a TextView that shows the joke text.
 */
package unnamed;

import android.view.View;

final class TextViewHolder extends BaseViewHolder {
    final LongImageAdapter adapter;

    public TextViewHolder(final LongImageAdapter adapter, final View view) {
        super(view);
        this.adapter = adapter;
    }
}

/*
 * Reads a side index from XML for a TextView and places either the default or the alternate
 * drawable from ViewAttrBase on that side. Each call sets all four compound drawables, so only the
 * chosen side shows one.
 */
package unnamed;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * This attribute modifier lets you set the position of lazy-loading drawable
 * on TextView.
 */
final class LazyLoadingTextView extends ViewAttrBase<TextView> {

    private final byte drawablePosition;

    public LazyLoadingTextView(TextView v, AttributeSet attrs) {
        super(v, attrs);

        TypedArray a = v.getContext().obtainStyledAttributes(attrs, ResourceIds.LazyLoadingTextView);

        // The position defaults to 0, the left side, when the attribute is absent; anything
        // outside 0 to 3 throws, so the switch in applyDrawable always matches a case.
        int position = a.getInteger(0, 0);
        if (position >= 0 && position < 4) {
            drawablePosition = (byte) position;
        } else {
            throw new IllegalStateException();
        }

        a.recycle();
    }

    // 0 = left, 1 = top, 2 = right, 3 = bottom
    private void applyDrawable(int drawableId) {
        // Passing 0 for the other three sides removes any drawable previously placed there.
        switch (drawablePosition) {
            case 0:
                view.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
                return;
            case 1:
                view.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
                return;
            case 2:
                view.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
                return;
            case 3:
                view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, drawableId);
        }
    }

    @Override
    protected final void applyDefaultDrawable() {
        applyDrawable(defaultDrawableId);
    }

    @Override
    protected final void applyAltDrawable() {
        applyDrawable(altDrawableId);
    }

}

/*
 * Layout parameters for a popup, read from the Popup_LayoutParams styled attributes: anchor and
 * content view ids, pixel size limits, and whether a touch dismisses it.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class PopupLayoutParams extends ViewGroup.LayoutParams {

    public boolean dismissOnTouch;

    public int maxWidth, maxHeight, minWidth, minHeight;

    public int anchorId, contentId;

    public PopupLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);

        // Every size limit, including both minimums, is Integer.MAX_VALUE by default and when its
        // attribute is missing; anchorId and contentId fall back to 0, and dismissOnTouch to
        // false.
        this.maxWidth = this.maxHeight = Integer.MAX_VALUE;
        this.minWidth = this.minHeight = Integer.MAX_VALUE;

        TypedArray a = c.obtainStyledAttributes(attrs, ResourceIds.Popup_LayoutParams);
        anchorId = a.getResourceId(0, 0);
        contentId = a.getResourceId(1, 0);
        maxWidth = a.getDimensionPixelSize(2, Integer.MAX_VALUE);
        maxHeight = a.getDimensionPixelSize(3, Integer.MAX_VALUE);
        minWidth = a.getDimensionPixelSize(4, Integer.MAX_VALUE);
        minHeight = a.getDimensionPixelSize(5, Integer.MAX_VALUE);
        dismissOnTouch = a.getBoolean(6, false);
        a.recycle();
    }

}

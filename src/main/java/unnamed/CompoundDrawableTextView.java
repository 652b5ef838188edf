package unnamed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView base of the app's text views and text-and-icon buttons, whose icons are compound
 * drawables. Like an ImageView it can colour-filter its icons.
 */
public class CompoundDrawableTextView extends TextView {
    public CompoundDrawableTextView(Context context) {
        super(context);
    }

    public CompoundDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompoundDrawableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Applies the colour filter to every compound drawable.
     */
    public final void setColorFilter(int color, PorterDuff.Mode mode) {
        for (Drawable drawable : getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(color, mode);
            }
        }
    }
}

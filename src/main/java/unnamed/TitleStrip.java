package unnamed;

import android.content.Context;
import android.support.v4.view.PagerTitleStrip;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The title strip over a pager: the previous, current and next page titles, with the side titles
 * drawn at a reduced alpha. Its owner styles it through a (title colour), b (bar height) and
 * c (bar colour), and may set the side colours directly from e (side alpha) and f (title colour).
 */
public class TitleStrip extends PagerTitleStrip {
    /** The previous, current and next title views. */
    public final TextView b;
    public final TextView c;
    public final TextView d;
    /** Alpha of the side titles, 0 to 255. */
    public int e = 0x99;
    /** The title colour, without alpha. */
    public int f;

    public TitleStrip(Context context) {
        this(context, null);
    }

    public TitleStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // PagerTitleStrip adds its three title views in this order.
        this.b = (TextView) getChildAt(0);
        this.c = (TextView) getChildAt(1);
        this.d = (TextView) getChildAt(2);
    }

    /**
     * Sets the title colour from a colour resource.
     */
    public final void a(int colorRes) {
        this.f = getResources().getColor(colorRes);
        setTextColor(this.f);
    }

    /**
     * Sets the height of the bar.
     */
    public final void b(int height) {
        setMinimumHeight(height);
        requestLayout();
    }

    /**
     * Sets the colour of the bar behind the titles.
     */
    public final void c(int color) {
        setBackgroundColor(color);
    }
}

package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tabs inside a SlidingTabLayout. Along its bottom it draws a separator line
 * (dividerHeight thick) and, under the selected tab, an indicator (underlineThickness thick) that
 * slides and changes colour towards the next tab while the pager is being swiped. The indicator's
 * colour comes from customColorizer, else from defaultColorizer.
 */
public final class TabStrip extends LinearLayout {
    public TabColorizer customColorizer;
    public final SimpleTabColorizer defaultColorizer = new SimpleTabColorizer();
    public int dividerHeight;
    public int underlineThickness;
    private final Paint paint = new Paint();
    private int selectedPosition;
    private float selectionOffset;

    public TabStrip(Context context) {
        super(context);
        setWillNotDraw(false);
        defaultColorizer.indicatorColors = new int[] {getResources().getColor(R.color.newsflow_tab_indicator)};
    }

    /**
     * The pager shows page position, moved by offset (0 to 1) towards the next page.
     */
    public final void onViewPagerPageChanged(int position, float offset) {
        selectedPosition = position;
        selectionOffset = offset;
        invalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int bottom = getHeight();
        TabColorizer colorizer = customColorizer != null ? customColorizer : defaultColorizer;
        // The separator is the indicator colour of the first tab at 15% opacity.
        paint.setColor((colorizer.getIndicatorColor(0) & 0x00FFFFFF) | 0x26000000);
        canvas.drawRect(0, bottom - dividerHeight, getWidth(), bottom, paint);
        if (getChildCount() > 0 && selectedPosition < getChildCount()) {
            View selected = getChildAt(selectedPosition);
            float left = selected.getLeft();
            float right = selected.getRight();
            int color = colorizer.getIndicatorColor(selectedPosition);
            if (selectionOffset > 0f && selectedPosition < getChildCount() - 1) {
                View next = getChildAt(selectedPosition + 1);
                left = selectionOffset * next.getLeft() + (1f - selectionOffset) * left;
                right = selectionOffset * next.getRight() + (1f - selectionOffset) * right;
                color = blend(colorizer.getIndicatorColor(selectedPosition + 1), color, selectionOffset);
            }
            paint.setColor(color);
            canvas.drawRect(left, bottom - underlineThickness, right, bottom, paint);
        }
    }

    /**
     * color2 moved the ratio of the way towards color1.
     */
    private static int blend(int color1, int color2, float ratio) {
        float inverse = 1f - ratio;
        return Color.rgb((int) (Color.red(color1) * ratio + Color.red(color2) * inverse),
                (int) (Color.green(color1) * ratio + Color.green(color2) * inverse),
                (int) (Color.blue(color1) * ratio + Color.blue(color2) * inverse));
    }
}

package unnamed;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The photo viewer's pager. While {@link #updating} is set (a page is being removed), touches are
 * ignored so the user cannot swipe onto a page that is going away.
 */
public final class PhotoViewPager extends ViewPager {
    public boolean updating;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        return !updating && super.onInterceptTouchEvent(event);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return !updating && super.onTouchEvent(event);
    }
}

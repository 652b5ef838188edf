package unnamed;

import android.view.MotionEvent;

/**
 * One state of the feed header's controller: it is shown when entered, reset when left, and may
 * take the touches of a pull. getTypeId is the state's code (8 refreshing, 9 release to refresh,
 * 10 refresh result, 11 release to home, ...).
 */
public interface HeaderState {
    void show();

    void onReset();

    boolean onTouchDown(MotionEvent event);

    boolean onTouchMove(MotionEvent event);

    boolean onTouchUp(MotionEvent event);

    int getTypeId();
}

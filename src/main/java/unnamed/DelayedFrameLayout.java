/*
 * Night-mode frame layout that, on its first draw, schedules a DelayedRunnable to run after
 * getDelayMillis, one second unless overridden. When that runnable runs it sets ready and calls
 * cancelDelayedTask, which removes the pending callback and posts a DelayElapsedEvent. Calling
 * cancelDelayedTask earlier posts the event without setting ready.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.opera.android.nightmode.NightModeFrameLayout;
import com.opera.base.ThreadUtils;

public class DelayedFrameLayout extends NightModeFrameLayout {

    public boolean ready;
    private boolean firstDraw;
    public Runnable delayedRunnable;

    public DelayedFrameLayout(Context context) {
        super(context);
        this.firstDraw = true;
        this.ready = false;
        this.delayedRunnable = null;
    }

    public DelayedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.firstDraw = true;
        this.ready = false;
        this.delayedRunnable = null;
    }

    public void cancelDelayedTask() {
        ThreadUtils.removeCallbacks(this.delayedRunnable);
        EventBus.post(new DelayElapsedEvent());
    }

    public long getDelayMillis() {
        return 1000L;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // firstDraw keeps later redraws from scheduling the task again.
        if(this.firstDraw) {
            this.delayedRunnable = new DelayedRunnable(this);
            ThreadUtils.postDelayed(this.delayedRunnable, this.getDelayMillis());
            this.firstDraw = false;
        }

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Value 1 is the platform's portrait orientation, requested from the main activity as soon
        // as inflation finishes.
        AppEnvironment2.getMainActivity().setRequestedOrientation(1);
    }

}

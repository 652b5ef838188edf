/*
 * Turns a directional input into a repeating scroll. The first direction sets running and starts a
 * chain of runnables posted every 12 ms that keep driving the listener or the step scroll. Each
 * step checks running, so clearing the public flag ends the chain at the next step. The Handler is
 * bound to the Looper of the thread that constructs this object, which must therefore have one.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

public final class ScrollController {
    private Handler handler = new Handler();
    private ScrollListener5 listener;
    private ScrollMode mode = ScrollMode.POSITION;
    private long lastUpdateTime;
    private int scrollStep;
    public boolean running;

    public ScrollController(Context context, ScrollListener5 scroller) {
        this.listener = scroller;
        // Eight density-independent pixels truncated to whole pixels, e.g. density 2.0 gives 16
        // and 1.5 gives 12.
        scrollStep = (int) (context.getResources().getDisplayMetrics().density * 8.0F);
    }

    /**
     * Ignored while a scroll is already running, so a second direction starts no parallel chain;
     * running must be cleared first.
     */
    private void startMove(int direction) {
        if (!this.running) {
            this.running = true;
            this.continueScroll(direction);
        }

    }

    private void startMoveBy(int dx, int dy) {
        if (!this.running) {
            this.running = true;
            this.scrollBy(dx, dy);
        }

    }

    final void continueScroll(int direction) {
        if (this.running) {
            // lastUpdateTime is refreshed only when it is more than a second old.
            if (System.currentTimeMillis() - this.lastUpdateTime > 1000L) {
                this.lastUpdateTime = System.currentTimeMillis();
            }

            this.handler.postDelayed(new StepScrollRunnable(this,direction), 12L);
        }
    }

    /**
     * Calls the listener right away, then posts a ScrollRunnable that calls back here after 12 ms,
     * about 83 steps per second, until running is false.
     */
    final void scrollBy(int dx, int dy) {
        if (this.running) {
            this.listener.onScrollBy(dx, dy);
            this.handler.postDelayed(new ScrollRunnable(this,dx,dy), 12L);
        }
    }

    public final void onDirection(Direction direction) {
        // UP gives a positive dy and DOWN a negative one; LEFT gives a positive dx and RIGHT a
        // negative one, or ±1 steps outside POSITION mode.
        switch (direction) {
            case UP:
                this.startMoveBy(0, scrollStep);
                break;
            case DOWN:
                this.startMoveBy(0, -scrollStep);
                break;
            case LEFT:
                if (mode == ScrollMode.POSITION) {
                    this.startMoveBy(scrollStep, 0);
                } else {
                    this.startMove(1);
                }
                break;
            case RIGHT:
                if (mode == ScrollMode.POSITION) {
                    this.startMoveBy(-scrollStep, 0);
                } else {
                    this.startMove(-1);
                }
                break;
        }
    }
}

package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Base of a pull-to-refresh header's controller. It owns the header height, which also moves the
 * host's list down unless the header is sticky, and a current HeaderState that takes the touches
 * passed to onTouch. Its own states are idle (0, feed expanded, a downward pull at the list top
 * starts pulling), home (1, the list sits below the start page's grid; an upward drag draws it
 * up), hiding (3, animate closed, then idle), showing (4, animate closed from home, then idle)
 * and pull (7, the header follows the finger through spec; on release pickStateForHeader names
 * the next state, else it hides).
 */
public abstract class HeaderController implements View.OnTouchListener {
    private static final int HIDE_DURATION = 200;

    final HeaderHost host;
    final HeaderLayoutConfig config;
    HeaderSpec spec = new DefaultHeaderSpec();
    HeaderListener stateTracker;
    HeaderState currentState;
    final HeaderState idleState = new IdleState();
    final HeaderState homeState = new HomeState();
    final HeaderState hidingState = new CloseState(3);
    final HeaderState showingState = new CloseState(4);
    final HeaderState pullState = new PullState();
    float headerHeight;
    private final HeaderAnimator animator = new HeaderAnimator(this);
    private final int touchSlop;
    private float downY;
    private boolean dragging;

    protected HeaderController(HeaderHost host, HeaderLayoutConfig config) {
        this.host = host;
        this.config = config;
        this.touchSlop = ViewConfiguration.get(host.getView().getContext()).getScaledTouchSlop();
    }

    /** The state to enter when a pull is released, or null to close the header. */
    protected abstract HeaderState pickStateForHeader();

    public final void setHeaderListener(HeaderListener listener) {
        this.stateTracker = listener;
    }

    final HeaderAnimator getAnimator() {
        return animator;
    }

    /**
     * Leaves the current state (onReset) and shows the new one. Entering the current state again
     * does nothing.
     */
    final void changeState(HeaderState state) {
        if (currentState == state) {
            return;
        }
        if (currentState != null) {
            currentState.onReset();
        }
        currentState = state;
        if (stateTracker != null) {
            stateTracker.onStateChanged(state.getTypeId(), HeaderListener.PHASE_ENTERED);
        }
        state.show();
    }

    protected void setHeaderHeight(View view, float height) {
        headerHeight = height;
        if (!host.isHeaderSticky()) {
            view.setTranslationY(height);
        }
        if (stateTracker != null && currentState != null) {
            stateTracker.onHeaderMoved(currentState.getTypeId(), height);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return currentState.onTouchDown(event);
            case MotionEvent.ACTION_MOVE:
                return currentState.onTouchMove(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return currentState.onTouchUp(event);
            default:
                return false;
        }
    }

    /** Feed expanded, header closed. A downward drag beyond the touch slop at the list top pulls. */
    private final class IdleState implements HeaderState {
        @Override
        public void show() {
            setHeaderHeight(host.getView(), 0.0f);
        }

        @Override
        public void onReset() {
        }

        @Override
        public boolean onTouchDown(MotionEvent event) {
            downY = event.getY();
            dragging = true;
            return false;
        }

        @Override
        public boolean onTouchMove(MotionEvent event) {
            if (dragging && event.getY() - downY > touchSlop
                    && !host.getView().canScrollVertically(-1)) {
                downY = event.getY();
                changeState(pullState);
                return true;
            }
            return false;
        }

        @Override
        public boolean onTouchUp(MotionEvent event) {
            dragging = false;
            return false;
        }

        @Override
        public int getTypeId() {
            return 0;
        }
    }

    /**
     * Feed sent home: the list sits config.homeOffset down. An upward drag draws it up with the
     * finger; released more than half way up it is shown (then idle), else it goes back home.
     */
    private final class HomeState implements HeaderState {
        @Override
        public void show() {
            dragging = false;
            setHeaderHeight(host.getView(), config.homeOffset);
        }

        @Override
        public void onReset() {
            animator.cancel();
        }

        @Override
        public boolean onTouchDown(MotionEvent event) {
            // Raw: the view that hands the touches on may move with the list.
            downY = event.getRawY();
            dragging = false;
            return false;
        }

        @Override
        public boolean onTouchMove(MotionEvent event) {
            float distance = downY - event.getRawY();
            if (!dragging && distance <= touchSlop) {
                return false;
            }
            dragging = true;
            float height = config.homeOffset - distance;
            setHeaderHeight(host.getView(), Math.max(0.0f, Math.min(config.homeOffset, height)));
            return true;
        }

        @Override
        public boolean onTouchUp(MotionEvent event) {
            if (!dragging) {
                return false;
            }
            dragging = false;
            if (headerHeight < config.homeOffset / 2) {
                changeState(showingState);
            } else {
                animator.animate(headerHeight, config.homeOffset, HIDE_DURATION, new NoOpRunnable((byte) 0));
            }
            return true;
        }

        @Override
        public int getTypeId() {
            return 1;
        }
    }

    /** Animates the header closed, then enters idle. Used as hiding (3) and showing (4). */
    private final class CloseState implements HeaderState, Runnable {
        private final int typeId;

        CloseState(int typeId) {
            this.typeId = typeId;
        }

        @Override
        public void show() {
            animator.animate(headerHeight, 0.0f, HIDE_DURATION, this);
        }

        @Override
        public void run() {
            if (currentState == this) {
                changeState(idleState);
            }
        }

        @Override
        public void onReset() {
            animator.cancel();
        }

        @Override
        public boolean onTouchDown(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onTouchMove(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onTouchUp(MotionEvent event) {
            return false;
        }

        @Override
        public int getTypeId() {
            return typeId;
        }
    }

    /**
     * The header follows the finger. Entered without a finger down (after a refresh result), it
     * closes.
     */
    private final class PullState implements HeaderState {
        @Override
        public void show() {
            if (!dragging) {
                changeState(hidingState);
            }
        }

        @Override
        public void onReset() {
        }

        @Override
        public boolean onTouchDown(MotionEvent event) {
            downY = event.getY();
            dragging = true;
            return true;
        }

        @Override
        public boolean onTouchMove(MotionEvent event) {
            float height = spec.getHeaderHeight(event.getY() - downY);
            if (height <= 0.0f) {
                changeState(idleState);
                return false;
            }
            setHeaderHeight(host.getView(), height);
            return true;
        }

        @Override
        public boolean onTouchUp(MotionEvent event) {
            dragging = false;
            HeaderState next = pickStateForHeader();
            changeState(next == null || next == this ? hidingState : next);
            return true;
        }

        @Override
        public int getTypeId() {
            return 7;
        }
    }
}

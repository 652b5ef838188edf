package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A layout that notices the soft keyboard (VKB) opening and closing: when the window's visible
 * height falls more than getLayoutHeightOffset() below the root view's height, the keyboard counts
 * as shown. Each change is posted on the event bus as the object createPanel gives.
 */
public abstract class VKBDetectingLayout extends FrameLayout {
    private boolean keyboardShown;

    public VKBDetectingLayout(Context context) {
        super(context);
    }

    public VKBDetectingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VKBDetectingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The event posted when the keyboard is shown (true) or hidden (false).
     */
    protected abstract Object createPanel(boolean keyboardShown);

    /**
     * How much height the window may lose before the keyboard counts as shown: a quarter of the
     * screen.
     */
    protected int getLayoutHeightOffset() {
        return getResources().getDisplayMetrics().heightPixels / 4;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        Rect visible = new Rect();
        getWindowVisibleDisplayFrame(visible);
        boolean shown = getRootView().getHeight() - visible.height() > getLayoutHeightOffset();
        if (shown != this.keyboardShown) {
            this.keyboardShown = shown;
            EventBus.post(createPanel(shown));
        }
    }
}

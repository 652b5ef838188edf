package unnamed;

import android.view.View;

import com.opera.android.SlidingMenuManager;

/**
 * Base of the menu effects that transform the live content view: show() prepares the view,
 * applyProgress() scales it and hide() puts it back.
 */
public abstract class AbstractMenuEffect implements MenuEffect {
    protected View view;

    /** The subclasses keep the manager themselves; the content arrives through setContent. */
    protected AbstractMenuEffect(SlidingMenuManager owner, byte unused) {
    }

    protected abstract void applyScale(float scale);

    protected abstract void prepare();

    /**
     * Returns the content view to its normal size.
     */
    public void reset() {
        this.view.setScaleX(1.0F);
        this.view.setScaleY(1.0F);
    }

    @Override
    public final void setContent(View content) {
        this.view = content;
    }

    @Override
    public final void show() {
        prepare();
    }

    @Override
    public final void hide() {
        reset();
    }

    @Override
    public final void applyProgress(float progress) {
        applyScale(progress);
    }

    @Override
    public final void updateSnapshot() {
        // The live view is transformed directly, so there is no snapshot to refresh.
    }
}

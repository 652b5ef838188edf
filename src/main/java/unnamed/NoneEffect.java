/*
 * Menu effect whose scale and prepare hooks are empty, so the view is never transformed the way
 * ScaleEffect transforms it.
 */
package unnamed;

import com.opera.android.SlidingMenuManager;

public final class NoneEffect extends AbstractMenuEffect {
    final SlidingMenuManager manager;

    private NoneEffect(SlidingMenuManager manager) {
        super(manager, (byte) 0);
        this.manager = manager;
    }

    public NoneEffect(SlidingMenuManager manager, byte unused) {
        this(manager);
    }

    @Override
    protected final void applyScale(float scale) {
    }

    @Override
    protected final void prepare() {
    }
}

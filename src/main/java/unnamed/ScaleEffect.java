/*
 * Menu effect that scales the view evenly about its center. prepare places the pivot at the view's
 * midpoint, and applyScale sets both axes to the given factor. reset also clears any running view
 * animation.
 */
package unnamed;

import com.opera.android.SlidingMenuManager;

public final class ScaleEffect extends AbstractMenuEffect
{
    final SlidingMenuManager manager;

    private ScaleEffect(SlidingMenuManager manager)
    {
        super(manager, (byte) 0);
        this.manager = manager;
    }

    public ScaleEffect(SlidingMenuManager manager, byte unused)
    {
        this(manager);
    }

    @Override
    protected final void applyScale(float scale)
    {
        this.view.setScaleX(scale);
        this.view.setScaleY(scale);
    }

    @Override
    protected final void prepare()
    {
        // Integer halving rounds the pivot down; a width of 1081 puts it at 540.
        this.view.setPivotX((float) (this.view.getWidth() / 2));
        this.view.setPivotY((float) (this.view.getHeight() / 2));
    }

    @Override
    public final void reset()
    {
        super.reset();
        this.view.clearAnimation();
    }
}

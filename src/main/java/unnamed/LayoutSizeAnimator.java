/*
 * Runs a 0-to-1 float animation whose update listener resizes a view's FrameLayout width and left
 * margin. The constructor saves the original layout values and picks the starting ones.
 * SizeUpdateListener reads those values on each frame and calls applyLayout or restore.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;

// Animates the width and left margin of a view inside a FrameLayout.
// Finishing or cancelling the animation restores the original width and margin.
public final class LayoutSizeAnimator extends ValueAnimator
{
    private final View view;
    private final FrameLayout.LayoutParams layoutParams;
    private final int originalWidth;
    private final int originalLeftMargin;

    final boolean expanding;
    final int leadingSize;
    final int trailingSize;
    final int startMargin;
    final int endMargin;
    /**
     * Set once the first frame has applied the starting layout. restore reverts only while this is
     * set, so it reverts at most once each time the layout is applied.
     */
    boolean applied;

    public LayoutSizeAnimator(View view, int width, int leadingSize, int trailingSize,
            boolean expanding)
    {
        this.view = view;
        // The view's layout params must already be FrameLayout.LayoutParams, or this cast throws.
        layoutParams = (FrameLayout.LayoutParams) this.view.getLayoutParams();
        originalWidth = layoutParams.width;
        originalLeftMargin = layoutParams.leftMargin;

        this.expanding = expanding;
        this.leadingSize = leadingSize;
        this.trailingSize = trailingSize;

        // Despite its name, endMargin holds the width used at fraction 0, and startMargin holds
        // the left margin. Expanding starts at the given width with margin 0. Collapsing starts
        // wider by leading plus trailing and shifted left by leading.
        if (this.expanding) {
            startMargin = 0;
            endMargin = width;
        } else {
            startMargin = 0 - this.leadingSize;
            endMargin = width + this.leadingSize + this.trailingSize;
        }

        setFloatValues(0f, 1f);
        addUpdateListener(new SizeUpdateListener(this));
    }

    final void restore()
    {
        if (applied) {
            applied = false;
            applyLayout(originalWidth, originalLeftMargin);
        }
    }

    final void applyLayout(int width, int leftMargin)
    {
        // Skips setLayoutParams when nothing changed, so an unchanged frame does not request a new
        // layout.
        if (layoutParams.width != width || layoutParams.leftMargin != leftMargin) {
            layoutParams.width = width;
            layoutParams.leftMargin = leftMargin;
            view.setLayoutParams(layoutParams);
        }
    }

    @Override
    public final void cancel()
    {
        super.cancel();
        restore();
    }
}

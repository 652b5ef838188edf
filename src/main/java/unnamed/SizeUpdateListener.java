/*
 * Turns each animated fraction of a LayoutSizeAnimator into a width and left margin for its view.
 */
package unnamed;

import android.animation.ValueAnimator;

final class SizeUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    final LayoutSizeAnimator owner;

    SizeUpdateListener(LayoutSizeAnimator owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation)
    {
        float fraction = (Float) animation.getAnimatedValue();

        // Fraction 0 applies the starting layout once and marks it applied; fraction 1 calls
        // restore, which brings back the original layout.
        if (fraction == 0) {
            if (!owner.applied) {
                owner.applied = true;
                owner.applyLayout(owner.endMargin, owner.startMargin);
            }
        } else if (fraction == 1f) {
            owner.restore();
        } else {
            // Offsets grow linearly and are truncated to ints. Example, expanding with width 300,
            // leading 40 and trailing 60 at 0.5: width is 300+20+30=350 and the left margin is
            // 0-20=-20. Collapsing from the same inputs starts at width 400 and margin -40, and at
            // 0.5 also gives 350 and -20.
            int leadingOffset = (int) (owner.leadingSize * fraction);
            int trailingOffset = (int) (owner.trailingSize * fraction);
            owner.applyLayout(
                    owner.expanding ?
                            owner.endMargin + leadingOffset + trailingOffset :
                            owner.endMargin - leadingOffset - trailingOffset,
                    owner.expanding ?
                            owner.startMargin - leadingOffset :
                            owner.startMargin + leadingOffset);
        }
    }
}

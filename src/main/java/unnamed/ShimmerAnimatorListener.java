/*
 * On each animation frame, clamps the animated fraction to 0..1 and passes ShimmerFrameLayout.a
 * and ShimmerFrameLayout.b values blended linearly between fields of the object from
 * ShimmerFrameLayout.d: a toward c, and b toward d.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.facebook.shimmer.ShimmerFrameLayout;

public final class ShimmerAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    final ShimmerFrameLayout layout;

    public ShimmerAnimatorListener(ShimmerFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float animatedValue = Math.max(0, Math.min(1, ((Float) animation.getAnimatedValue()).floatValue()));
        // Example: fraction 0.25 with a = 0 and c = 100 gives 25; the int cast truncates toward
        // zero.
        ShimmerFrameLayout.a(this.layout, (int) (((1 - animatedValue) * ShimmerFrameLayout.d(this.layout).a) + (ShimmerFrameLayout.d(this.layout).c * animatedValue)));
        ShimmerFrameLayout.b(this.layout, (int) ((animatedValue * ShimmerFrameLayout.d(this.layout).d) + ((1 - animatedValue) * ShimmerFrameLayout.d(this.layout).b)));
    }
}

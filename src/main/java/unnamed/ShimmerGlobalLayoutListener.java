/*
 * On each global layout pass, keeps the result of ShimmerFrameLayout.a from before
 * ShimmerFrameLayout.b runs, then calls layout.a() when ShimmerFrameLayout.c returns true or that
 * kept result was true; c is called first, so it runs every time.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.facebook.shimmer.ShimmerFrameLayout;

public final class ShimmerGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ShimmerFrameLayout layout;

    public ShimmerGlobalLayoutListener(ShimmerFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onGlobalLayout() {
        boolean useDefaults = ShimmerFrameLayout.a(this.layout);
        ShimmerFrameLayout.b(this.layout);
        if (ShimmerFrameLayout.c(this.layout) || useDefaults) {
            this.layout.a();
        }
    }
}

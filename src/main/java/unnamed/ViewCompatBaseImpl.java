/*
 * Fallback implementation of the view compatibility interface that mostly returns fixed default
 * values and ignores setters: translations are 0, scale is 1, and overscroll mode, layout
 * direction and accessibility importance are constants. Animation posts are emulated by posting to
 * the view after the delay from getDelay. Scroll checks work only for views that implement
 * ScrollingView, and only NestedScrollingChild views can stop a nested scroll. Subclasses can
 * override single methods, such as getDelay, to change one behavior.
 */
package unnamed;

import android.view.View;

import java.util.WeakHashMap;

class ViewCompatBaseImpl implements ViewCompatImpl {
    WeakHashMap<View, ViewDelegateHelper> helperMap = null;

    @Override
    public boolean hasOverlappingRendering(View view) {
        // Always reports no overlapping rendering, whatever the view draws.
        return false;
    }

    @Override
    public boolean hasTransientState(View view) {
        return false;
    }

    @Override
    public int getOverScrollMode(View view) {
        return 2;
    }

    @Override
    public int getLayoutDirection(View view) {
        return 0;
    }

    @Override
    public float getTranslationX(View view) {
        return 0.0f;
    }

    /**
     * The setters for translation, layer type, insets, accessibility delegate and scroll reset do
     * nothing at this level, so the matching getters keep returning their defaults.
     */
    @Override
    public void setTranslationX(View view, float value) {
    }

    @Override
    public void setTranslationZ(View view, float value) {
    }

    @Override
    public float getTranslationY(View view) {
        return 0.0f;
    }

    @Override
    public void setTranslationY(View view, float value) {
    }

    @Override
    public int getImportantForAccessibility(View view) {
        return 0;
    }

    @Override
    public void setLayerType(View view, int layerType) {
    }

    @Override
    public void postInvalidateOnAnimation(View view) {
        // Invalidates at once instead of waiting for the next animation frame.
        view.invalidate();
    }

    @Override
    public void postOnAnimation(View view, Runnable action) {
        // Approximates a frame callback by posting after getDelay() milliseconds, which is 10
        // here.
        view.postDelayed(action, getDelay());
    }

    @Override
    public void postOnAnimationDelayed(View view, Runnable action, long milis) {
        // Example: a 100 ms request is posted after 110 ms.
        view.postDelayed(action, getDelay() + milis);
    }

    long getDelay() {
        return 10;
    }

    @Override
    public boolean canScrollHorizontally(View v, int direction) {
        // Returns true only for a ScrollingView that still has room in the requested direction;
        // every other view returns false.
        boolean z;
        int i = 1;
        if (v instanceof android.support.v4.view.ScrollingView) {
            android.support.v4.view.ScrollingView scroll = (android.support.v4.view.ScrollingView) v;
            int offset = scroll.computeHorizontalScrollOffset();
            // range is how far the content can scroll; for example, a range of 500 and an extent
            // of 200 give 300, so a negative direction needs an offset above 0 and a positive
            // direction needs an offset below 299.
            int range = scroll.computeHorizontalScrollRange() - scroll.computeHorizontalScrollExtent();
            // With no scrollable range, neither direction can scroll.
            if (range != 0) {
                if (direction < 0) {
                    if (offset <= 0) {
                        i = 0;
                    }
                    z = (i != 0);
                } else {
                    if (offset >= range - 1) {
                        i = 0;
                    }
                    z = (i != 0);
                }
            } else {
                z = false;
            }
            if (z) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean canScrollVertically(View v, int direction) {
        // Same test as canScrollHorizontally, applied to the vertical scroll metrics.
        boolean z;
        int i = 1;
        if (v instanceof android.support.v4.view.ScrollingView) {
            android.support.v4.view.ScrollingView scroll = (android.support.v4.view.ScrollingView) v;
            int offset = scroll.computeVerticalScrollOffset();
            int range = scroll.computeVerticalScrollRange() - scroll.computeVerticalScrollExtent();
            if (range != 0) {
                if (direction < 0) {
                    if (offset <= 0) {
                        i = 0;
                    }
                    z = (i != 0);
                } else {
                    if (offset >= range - 1) {
                        i = 0;
                    }
                    z = (i != 0);
                }
            } else {
                z = false;
            }
            if (z) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int getPaddingStart(View v) {
        // Start and end padding come from ViewPadding rather than from the view directly.
        return ViewPadding.getStart(v);
    }

    @Override
    public int getPaddingEnd(View v) {
        return ViewPadding.getEnd(v);
    }

    @Override
    public void requestApplyInsets(View view) {
    }

    @Override
    public float getScaleX(View v) {
        return 1f;
    }

    @Override
    public ViewDelegateHelper getDelegateHelper(View view) {
        // A new helper is created on each call, and nothing is stored in helperMap.
        return new ViewDelegateHelper(view);
    }

    @Override
    public void setAccessibilityDelegate(View v, AccessibilityDelegateCompat delegateCompat) {
    }

    @Override
    public void stopNestedScroll(View nestedScrollable) {
        // Only android.support.v4.view.NestedScrollingChild views can stop a nested scroll. Others are ignored.
        if (nestedScrollable instanceof android.support.v4.view.NestedScrollingChild) {
            ((android.support.v4.view.NestedScrollingChild) nestedScrollable).stopNestedScroll();
        }
    }

    @Override
    public void resetScroll(View nestedScrollable) {
    }
}

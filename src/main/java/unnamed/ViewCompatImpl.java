/*
 * Every method takes the view it acts on as its first argument, so one implementation object can
 * serve all views without holding any of them.
 */
package unnamed;

import android.view.View;

/**
 * The View calls that differ between platform versions; ViewCompatBaseImpl and its subclasses
 * implement them for each version.
 */
interface ViewCompatImpl {
    boolean hasOverlappingRendering(View view);

    boolean hasTransientState(View view);

    int getOverScrollMode(View view);

    int getLayoutDirection(View view);

    /**
     * In ViewPropertyCompatV14 the translation and scale calls go straight to the view's own
     * properties.
     */
    float getTranslationX(View view);

    void setTranslationX(View view, float value);

    void setTranslationZ(View view, float value);

    float getTranslationY(View view);

    void setTranslationY(View view, float value);

    int getImportantForAccessibility(View view);

    void setLayerType(View view, int layerType);

    void postInvalidateOnAnimation(View view);

    void postOnAnimation(View view, Runnable action);

    void postOnAnimationDelayed(View view, Runnable action, long milis);

    boolean canScrollHorizontally(View v, int direction);

    boolean canScrollVertically(View v, int direction);

    int getPaddingStart(View v);

    int getPaddingEnd(View v);

    void requestApplyInsets(View view);

    float getScaleX(View v);

    /**
     * The returned helper holds the view only weakly.
     */
    ViewDelegateHelper getDelegateHelper(View view);

    void setAccessibilityDelegate(View v, AccessibilityDelegateCompat delegateCompat);

    void stopNestedScroll(View nestedScrollable);

    void resetScroll(View nestedScrollable);
}

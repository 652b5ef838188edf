/*
 * Static helpers for Android views. They cover positions relative to an ancestor group, borders
 * and backgrounds, visibility and animation control, global-layout listeners across API levels,
 * and window add and remove calls that swallow errors. getRectInGroup builds on getOffsetInGroup.
 * addGlobalLayoutCallback gives RunOnceLayoutListener a callback, and that listener unregisters
 * through removeGlobalLayoutListenerCompat. The compat methods branch on API 16.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;

import java.util.concurrent.atomic.AtomicInteger;

public final class ViewUtils
{
    /**
     * The size comes from the view itself; only the corner is translated by getOffsetInGroup.
     */
    public static Rect getRectInGroup(View v, ViewGroup target) {
        Point offset = getOffsetInGroup(v, target);
        return new Rect(offset.x, offset.y, offset.x + v.getWidth(), offset.y + v.getHeight());
    }

    public static Drawable createBorderDrawable(Context context, int strokeColor, int cornerRadius) {
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(cornerRadius);
        // Stroke width is the btn_select_linewidth dimension in pixels; the fill is transparent,
        // so only the rounded outline shows.
        gd.setStroke(context.getResources().getDimensionPixelOffset(R.dimen.btn_select_linewidth),
            strokeColor);
        gd.setColor(Color.TRANSPARENT);
        return gd;
    }

    public static void setVisibilityResettingAlpha(final View view, int visibility) {
        // Any value other than VISIBLE, INVISIBLE and GONE alike, first sets alpha back to 1, so
        // the view is opaque when shown again.
        switch (visibility) {
            case View.VISIBLE:
                // Do nothing. Calling setVisibility() below is enough.
                break;
            default:
                // Reset alpha for views that are being hidden.
                view.setAlpha(1);
                break;
        }
        view.setVisibility(visibility);
    }

    public static void setBackgroundCompat(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public static void clearAnimationWithListener(View v, Animation.AnimationListener listener) {
        // With a listener, a running animation is finished by hand: onAnimationEnd is called and
        // the listener detached before clearing. If no animation is running, the method returns
        // without calling clearAnimation. Without a listener, it always clears.
        if (listener != null) {

            Animation animation = v.getAnimation();
            if (animation == null || !animation.hasStarted() || animation.hasEnded()) {
                return;
            }
            listener.onAnimationEnd(animation);
            animation.setAnimationListener(null);
        }
        v.clearAnimation();
    }

    /**
     * Shows the view and fades it in; the listener, if given, hears the fade.
     */
    public static void fadeIn(View view, Animation.AnimationListener listener) {
        view.setVisibility(View.VISIBLE);
        Animation fade = new android.view.animation.AlphaAnimation(0f, 1f);
        // The duration is the platform's short animation time.
        fade.setDuration(view.getResources().getInteger(android.R.integer.config_shortAnimTime));
        fade.setAnimationListener(listener);
        view.startAnimation(fade);
    }

    public static void addGlobalLayoutCallback(View view, LayoutCallback2 callback) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new RunOnceLayoutListener(
            callback,
            view));
    }

    public static void cancelViewAnimation(View view, boolean keepAnimationListener) {
        ViewPropertyAnimator pa = view.animate();
        // Without keepAnimationListener, the listener is removed before cancel, so it hears
        // neither the cancel nor the end.
        if (!keepAnimationListener) {
            pa.setListener(null);
        }
        pa.cancel();
    }

    public static void removeGlobalLayoutListenerCompat(ViewTreeObserver observer,
                                                        ViewTreeObserver.OnGlobalLayoutListener victim) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            observer.removeOnGlobalLayoutListener(victim);
        } else {
            observer.removeGlobalOnLayoutListener(victim);
        }
    }

    private static final AtomicInteger idGenerator = new AtomicInteger(1);

    public static void removeViewSafely(WindowManager wm, View v) {
        // Any Throwable from the window manager is swallowed, so callers get no signal that the
        // removal failed.
        try {
            wm.removeView(v);
        } catch (Throwable t) {
        }
    }

    public static void addViewSafely(WindowManager wm, final View view, WindowManager.LayoutParams params) {
        try {
            wm.addView(view, params);
        } catch (Throwable t) {

        }
    }

    public static boolean isLocallyVisible(View view) {
        if (view != null) {
            Rect rect = new Rect();
            // getLocalVisibleRect returns false when no part of the view is visible; the rect
            // itself is discarded.
            return view.getLocalVisibleRect(rect);
        }
        return false;
    }

    public static boolean hasAncestorOfType(View view, Class<? extends View> superclass) {
        ViewParent parent = view.getParent();
        // The walk stops at the first parent that is not a View, such as the hierarchy's root.
        while (parent instanceof View) {
            if (superclass.isInstance(parent)) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }

    public static Point getOffsetInGroup(View view, ViewGroup targetGroup) {
        Point offset = new Point();
        View current = view;
        // A view with no ViewGroup parent gets offset (0, 0).
        if (current.getParent() instanceof ViewGroup) {
            ViewGroup currentParent = (ViewGroup) current.getParent();
            offset.x += current.getLeft();
            offset.y += current.getTop();

            while (currentParent != null && currentParent != targetGroup) {
                // Each ancestor below targetGroup adds its position minus its scroll; targetGroup
                // itself adds nothing. Example: a view at left 10 inside a group at left 50
                // scrolled by 20, whose parent is targetGroup, gives x = 10 + 50 - 20 = 40. If
                // targetGroup is never reached, the sum runs up to the top ViewGroup.
                offset.x += currentParent.getLeft() - currentParent.getScrollX();
                offset.y += currentParent.getTop() - currentParent.getScrollY();
                if (!(currentParent.getParent() instanceof ViewGroup)) {
                    break;
                }
                currentParent = (ViewGroup) currentParent.getParent();
            }
        }
        return offset;
    }
}

package com.opera.android.actionbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.opera.android.R;

import unnamed.ActionBarCallback;
import unnamed.ActionButtonType;
import unnamed.BooleanTabEvent;
import unnamed.Subscribe;
import unnamed.Tab;
import unnamed.TabSwitchEvent;

/**
 * The bar at the top of the browser with the address field. It slides up out of view and back
 * down while a page is scrolled; during the slide, scrollCallback is told how much of the bar is
 * still visible so the page below can follow it.
 */
public class ActionBar extends FrameLayout {
    private static final long SLIDE_DURATION_MS = 200L;

    /**
     * Told the visible height of the bar on every frame of a slide; set by the page view before
     * each slide.
     */
    public ActionBarCallback scrollCallback;

    private ValueAnimator slide;

    /** What the button at the end of the address field does now. */
    public ActionButtonType actionButton = ActionButtonType.Go;

    public ActionBar(Context context) {
        super(context);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Slides the bar in (shown) or out above the top edge, then runs endAction. A slide already
     * running is stopped where it is and the new one starts from there.
     */
    public final void setShown(final boolean shown, final Runnable endAction) {
        if (slide != null) {
            slide.cancel();
        }
        final int height = getHeight();
        slide = ValueAnimator.ofFloat(getTranslationY(), shown ? 0 : -height);
        slide.setDuration(SLIDE_DURATION_MS);
        slide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float translation = (Float) animation.getAnimatedValue();
                setTranslationY(translation);
                if (scrollCallback != null) {
                    scrollCallback.onScroll(height + (int) translation);
                }
            }
        });
        slide.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                slide = null;
                if (!cancelled && endAction != null) {
                    endAction.run();
                }
            }
        });
        slide.start();
    }

    /**
     * While the user types in the bar, it is the search field rather than the address bar.
     */
    public final boolean isSearchActive() {
        return hasFocus();
    }

    /**
     * The bar stays in place for a tab that is loading or shows a built-in page, and while the
     * user types in it.
     */
    public final boolean isLockedFor(Tab tab) {
        return hasFocus() || tab == null || tab.isIncognito() || tab.isOperaUiAddress();
    }

    /** The button shows what a tap on it does. */
    public final void setActionButton(ActionButtonType type) {
        actionButton = type;
        ((TextView) findViewById(R.id.action_button))
                .setText(getResources().getStringArray(R.array.action_button_labels)[type.ordinal()]);
    }

    /**
     * A tab that comes to the front shows its own state: Stop while it loads, Go on a built-in
     * page, else Reload.
     */
    @Subscribe
    public final void onTabSwitched(TabSwitchEvent event) {
        if (event.tab.isIncognito()) {
            setActionButton(ActionButtonType.Stop);
        } else {
            setActionButton(event.tab.isOperaUiAddress() ? ActionButtonType.Go : ActionButtonType.Reload);
        }
    }

    /** While the active tab loads, the button stops it; once it has loaded, it reloads it. */
    @Subscribe
    public final void onLoadingChanged(BooleanTabEvent event) {
        if (event.tab.isActive()) {
            setActionButton(event.enabled ? ActionButtonType.Stop : ActionButtonType.Reload);
        }
    }
}

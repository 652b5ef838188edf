/*
 * Moves and resizes a header view inside this layout as a pull gesture progresses: the header
 * narrows, grows taller and slides toward the bottom. A pull begins with startPull, which latches
 * the direction; onPullProgress then maps the gesture progress into one of two bands of a shared
 * 0..1 scale, and applyPullProgress turns that value into a size and a vertical offset.
 * animateHeader drives the same scale through a ValueAnimator whose listener receives this view.
 * The static accessors give outside code reach to the header and its sizes.
 */
package com.opera.newsflow.custom_views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.opera.android.R;

import unnamed.FocusAnimationListener;
import unnamed.HeaderStatus;

public class SmartHeaderViewFocus extends RelativeLayout {

    private static final String TAG = SmartHeaderViewFocus.class.getSimpleName();

    HeaderStatus lastState;

    /**
     * Must be non-null before onPullProgress is called; only RELEASE_TO_REFRESH and
     * RELEASE_TO_HOME have an effect there.
     */
    HeaderStatus state;

    /**
     * Set once by startPull; nothing in this class clears it, so later startPull calls keep the
     * first direction.
     */
    boolean pullStarted;

    private boolean pullingDown;

    private View headerView;

    /**
     * Both this and initialHeight start at the smart_header_height dimension; applyPullProgress
     * uses headerHeight as the base width and initialHeight as the base height.
     */
    int headerHeight;

    int initialHeight;


    public SmartHeaderViewFocus(Context context) {
        super(context);
    }

    public SmartHeaderViewFocus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartHeaderViewFocus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Static accessors to the view's internals
    public static View getHeaderView(SmartHeaderViewFocus focus) {
        return focus.headerView;
    }

    public static void applyPullProgress(SmartHeaderViewFocus focus, float progress) {
        focus.applyPullProgress(progress);
    }

    public static void setHeaderSize(SmartHeaderViewFocus focus, int width, int height) {
        focus.setHeaderSize(width, height);
    }

    public static int getHeaderHeight(SmartHeaderViewFocus focus) {
        return focus.headerHeight;
    }

    public static int getInitialHeight(SmartHeaderViewFocus focus) {
        return focus.initialHeight;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        headerHeight = getResources().getDimensionPixelSize(R.dimen.smart_header_height);
        initialHeight = headerHeight;

        // headerView stays null until this runs, so the size methods must not be called before
        // inflation finishes.
        headerView = findViewById(R.id.root);
    }

    /**
     * A downward pull in RELEASE_TO_REFRESH maps progress p to p*0.3, inside the top band; an
     * upward pull in RELEASE_TO_HOME maps it to 1 - p*0.3, inside the bottom band. For p = 0.5
     * that is 0.15 and 0.85. A mismatched direction or any other state leaves the header
     * unchanged.
     */
    public final void onPullProgress(float pullProgress) {
        switch (state) {
            case RELEASE_TO_REFRESH:
                if (pullStarted && pullingDown) {
                    applyPullProgress(pullProgress * 0.3f);
                }
                break;
            case RELEASE_TO_HOME:
                if (pullStarted && !pullingDown) {
                    applyPullProgress(1 - pullProgress * 0.3f);
                }
                break;
        }
    }

    /**
     * Splits the clamped progress into three bands that join without jumps. With headerHeight =
     * initialHeight = 100 and a layout 300 tall: at 0.15 the header is 85 wide, 120 tall and not
     * moved; from 0.3 to 0.7 it stays 70 by 140 while sliding from 0 to 160 (80 at 0.5); from 0.7
     * to 1 it returns to 100 by 100 while its bottom stays on the layout's bottom, offset 200 at
     * 1.
     */
    private void applyPullProgress(float progress) {
        int width, height;
        //限定在[0,1]之间
        progress = Math.min(Math.max(progress, 0), 1);

        width = headerHeight;
        height = initialHeight;

        if (progress <= 0.3f) {
            //在起始顶部附近,只改变尺寸,不做位移,以0.3为临界点
            setHeaderSizeTo(width * (progress / 0.3f) * -0.3f + width,
                            progress / 0.3f * height * 0.4f + height);
            headerView.setTranslationY(0);
        } else if (progress >= 0.7f) {
            //在底部结束状态的附近,尺寸逐渐恢复,同时贴着底部位移
            float bottomHeight = (1 - progress) / 0.3f * height * 0.4f + height;
            setHeaderSizeTo(width * ((1 - progress) / 0.3f) * -0.3f + width, bottomHeight);
            headerView.setTranslationY(getHeight() - bottomHeight);
        } else {
            //从0.3到0.7, 这个过程保持尺寸不变,同时做位移. 所以会有0.4的位移长度
            float fullHeight = height * 0.4f + height;
            // Negative when the layout is shorter than the grown header, which makes the slide go
            // upward.
            float maxTranslation = getHeight() - fullHeight;
            setHeaderSizeTo(width * -0.3f + width, fullHeight);
            headerView.setTranslationY((progress - 0.3f) * maxTranslation / (0.7f - 0.3f));
        }
    }

    public final void startPull(boolean pullingDown) {
        if (!pullStarted) {
            pullStarted = true;
            this.pullingDown = pullingDown;
        }
    }

    /**
     * The animator always runs 200 ms with ease-in-out; the duration argument goes only to
     * FocusAnimationListener, which is registered both for value updates and for start and end
     * events.
     */
    final void animateHeader(float fromProgress, float toProgress, int duration) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(fromProgress, toProgress);
        valueAnimator.setDuration(200);
        valueAnimator.setRepeatCount(0);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        FocusAnimationListener listener = new FocusAnimationListener(this, duration);
        valueAnimator.addUpdateListener(listener);
        valueAnimator.addListener(listener);
        valueAnimator.start();
    }

    /**
     * Does nothing when the header has no layout params yet; setLayoutParams re-applies them so
     * the new size takes effect on the next layout pass.
     */
    final void setHeaderSize(int width, int height) {
        ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = width;
            layoutParams.height = height;
            headerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Casting truncates toward zero, so 84.9 becomes 84.
     */
    private void setHeaderSizeTo(float width, float height) {
        int toWidth = (int) width;
        int toHeight = (int) height;
        setHeaderSize(toWidth, toHeight);
    }
}

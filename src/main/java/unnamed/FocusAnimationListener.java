package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.opera.newsflow.custom_views.SmartHeaderViewFocus;

/**
 * Drives the header focus between the refresh and home positions: each frame applies the animated
 * progress, and at the end the focus gets its rest size and sits at targetTranslation.
 */
public final class FocusAnimationListener implements ValueAnimator.AnimatorUpdateListener,
        Animator.AnimatorListener {
    private final SmartHeaderViewFocus focus;
    private final int targetTranslation;

    public FocusAnimationListener(SmartHeaderViewFocus focus, int targetTranslation) {
        this.focus = focus;
        this.targetTranslation = targetTranslation;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        SmartHeaderViewFocus.applyPullProgress(focus, (Float) animation.getAnimatedValue());
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        SmartHeaderViewFocus.setHeaderSize(focus, SmartHeaderViewFocus.getHeaderHeight(focus),
                SmartHeaderViewFocus.getInitialHeight(focus));
        SmartHeaderViewFocus.getHeaderView(focus).setTranslationY(targetTranslation);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}

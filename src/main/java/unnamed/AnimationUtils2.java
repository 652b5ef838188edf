package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * Small view animations of the lock screen. The methods that return an Animator leave starting
 * it to the caller (alone or in an AnimatorQueue); the others start at once.
 */
public final class AnimationUtils2 {
    private AnimationUtils2() {
    }

    /** Moves a dragged view back to where it was laid out. */
    public static void resetTranslation(View view, int durationMs) {
        view.animate().translationX(0f).translationY(0f).setDuration(durationMs).setListener(null).start();
    }

    /** Moves the view up by distance pixels from where it is now. */
    public static Animator slideUp(View view, float distance) {
        float y = view.getTranslationY();
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, y + distance, y).setDuration(300);
    }

    /** Fades the view in from transparent. */
    public static Animator fadeIn(View view, int durationMs) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(durationMs);
    }

    /** Grows the view from half size to full size with a small overshoot. */
    public static void bounceIn(View view, int durationMs) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 0.5f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.5f, 1f));
        set.setInterpolator(new OvershootInterpolator());
        set.setDuration(durationMs);
        set.start();
    }
}

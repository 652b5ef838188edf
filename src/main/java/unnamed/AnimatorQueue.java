package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Animations played one after another, in the order they were added.
 */
public final class AnimatorQueue {
    private final List<Animator> animators = new ArrayList<Animator>();

    public final void add(Animator animator) {
        animators.add(animator);
    }

    public final void start() {
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(animators);
        set.start();
    }
}

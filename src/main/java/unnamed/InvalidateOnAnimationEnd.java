/*
 * When an animation ends, invalidates the edit view so it is redrawn in its final state.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.opera.android.ime.LongTextEditView;

public final class InvalidateOnAnimationEnd extends AnimatorListenerAdapter {

    final LongTextEditView view;

    public InvalidateOnAnimationEnd(LongTextEditView longtexteditview) {
        super();
        view = longtexteditview;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        view.invalidate();
    }
}

/*
 * When an animation ends, passes the edit view to a helper with visibility 8, which is View.GONE
 * in Android.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.opera.android.ime.LongTextEditView;

public final class HideOnAnimationEnd extends AnimatorListenerAdapter {

    final LongTextEditView view;

    public HideOnAnimationEnd(LongTextEditView longtexteditview) {
        super();
        view = longtexteditview;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        ViewUtils.setVisibilityResettingAlpha(view, 8);
    }
}

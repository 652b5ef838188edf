/*
 * When the fade animation ends, sets the view's visibility through
 * ViewUtils.setVisibilityResettingAlpha: visible only when the owner is enabled and the target's
 * bound item can be removed, otherwise invisible.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class FadeOutListener extends AnimatorListenerAdapter {
	final View target;

	final ItemTouchListener owner;

	final View view;

	FadeOutListener(ItemTouchListener owner, View view, View target) {
		this.owner = owner;
		this.view = view;
		this.target = target;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		ViewUtils.setVisibilityResettingAlpha(view, owner.enabled && ItemTouchListener.getItem(target).canRemove() ? View.VISIBLE : View.INVISIBLE);
	}
}

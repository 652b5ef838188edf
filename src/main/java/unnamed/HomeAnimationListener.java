package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.opera.newsflow.custom_views.SmartHeaderViewRefresh;

/**
 * The refresh part fading out on "release to home": it is hidden when the fade ends, since the
 * state change itself leaves its visibility alone.
 */
public final class HomeAnimationListener implements Animation.AnimationListener {
    private final SmartHeaderViewRefresh refreshView;

    public HomeAnimationListener(SmartHeaderViewRefresh refreshView) {
        this.refreshView = refreshView;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        refreshView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}

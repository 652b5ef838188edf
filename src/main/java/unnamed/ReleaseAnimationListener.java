package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.opera.newsflow.custom_views.SmartHeaderViewRefresh;

/**
 * The refresh part fading back in after the pull came back from "release to home": it is shown
 * when the fade starts.
 */
public final class ReleaseAnimationListener implements Animation.AnimationListener {
    private final SmartHeaderViewRefresh refreshView;

    public ReleaseAnimationListener(SmartHeaderViewRefresh refreshView) {
        this.refreshView = refreshView;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        refreshView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}

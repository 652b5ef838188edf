/*
 * Shows the pull-to-refresh header: an arrow that turns and fades in with the pull, and a status
 * text that fades out once release would refresh. The state field, set from outside, picks which
 * of the two reactions onPullProgress performs, and the static helpers expose the arrow, the text
 * and animation loading.
 */
package com.opera.newsflow.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.opera.android.R;

import unnamed.HeaderStatus;

public class SmartHeaderViewRefresh extends RelativeLayout {
    ViewGroup container;
    ImageView arrowView;
    public TextView statusText;
    HeaderStatus state;
    /**
     * Last rotation applied; it starts at 0, so a first call with progress 0 changes nothing,
     * alpha included.
     */
    private float rotation;

    public SmartHeaderViewRefresh(Context context) {
        super(context);
    }

    public SmartHeaderViewRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartHeaderViewRefresh(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Static accessors to the view's internals
    public static Animation loadAnimation(SmartHeaderViewRefresh refresh, int id) {
        return refresh.loadAnimation(id);
    }

    public static TextView getStatusText(SmartHeaderViewRefresh refresh) {
        return refresh.statusText;
    }

    public static ImageView getArrowView(SmartHeaderViewRefresh refresh) {
        return refresh.arrowView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        container = (ViewGroup) findViewById(R.id.container);
        arrowView = (ImageView) findViewById(R.id.arrow);
        statusText = (TextView) findViewById(R.id.status_text);
        // Requires a view with id container in the inflated layout, or this line throws.
        container.setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * In PULL_TO_REFRESH the arrow turns one full circle over progress 0 to 1, so 0.25 gives 90
     * degrees and alpha 0.25; in RELEASE_TO_REFRESH the status text fades as 1 - progress, floored
     * at 0, so 0.4 gives 0.6.
     */
    public final void onPullProgress(float pullProgress) {
        if (state == HeaderStatus.PULL_TO_REFRESH) {
            float r = pullProgress * 360;
            if (rotation != r) {
                rotation = r;
                arrowView.setRotation(r);
                setAlpha(pullProgress);
            }
        } else if (state == HeaderStatus.RELEASE_TO_REFRESH) {
            statusText.setAlpha(Math.max(1 - pullProgress, 0));
        }
    }

    public final Animation loadAnimation(int id) {
        return AnimationUtils.loadAnimation(getContext(), id);
    }

    /**
     * The 200 ms duration replaces whatever duration the resource sets.
     */
    final Animation createDurationAnimation(int id) {
        Animation animation = loadAnimation(id);
        animation.setDuration(200);
        return animation;
    }

    /**
     * Opposite of the home view's rule: INVISIBLE while releasing to home or going home, VISIBLE
     * otherwise.
     */
    static int homeVisibility(HeaderStatus headerState) {
        return headerState == HeaderStatus.RELEASE_TO_HOME ||
               headerState == HeaderStatus.GOING_HOME ? INVISIBLE : VISIBLE;
    }
}

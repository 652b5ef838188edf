/*
 * Shows the home-state header: it finds its logo views on inflation, fades itself during a refresh
 * release, and supplies visibility rules keyed on HeaderStatus for the refresh and home parts of
 * the header.
 */
package com.opera.newsflow.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.opera.android.R;

import unnamed.HeaderStatus;

public class SmartHeaderViewHome extends RelativeLayout {
    ImageView logo;
    ImageView icon;
    TextView title;

    HeaderStatus state;

    public SmartHeaderViewHome(Context context) {
        super(context);
    }

    public SmartHeaderViewHome(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartHeaderViewHome(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        icon = (ImageView) findViewById(R.id.logo_icon);
        logo = (ImageView) findViewById(R.id.logo);
    }

    /**
     * Each call loads a new Animation instance from the rotate resource.
     */
    final Animation createAnimation() {
        return AnimationUtils.loadAnimation(getContext(), R.anim.smart_header_rotate_home);
    }

    /**
     * Only RELEASE_TO_REFRESH changes alpha, to half the input, so 0.8 gives 0.4; other states
     * leave the alpha as it was.
     */
    public final void setPullAlpha(float v) {
        if (state == HeaderStatus.RELEASE_TO_REFRESH) {
            setAlpha(v / 2);
        }
    }

    /**
     * INVISIBLE for the refreshing, success, fail and pull-to-refresh states; VISIBLE for every
     * other value, null included.
     */
    static int refreshingVisibility(HeaderStatus headerState) {
        return headerState == HeaderStatus.REFRESHING || headerState == HeaderStatus.REFRESH_SUCCESS
               || headerState == HeaderStatus.REFRESH_FAIL || headerState == HeaderStatus.PULL_TO_REFRESH
               ? INVISIBLE : VISIBLE;
    }

    /**
     * VISIBLE only while releasing to home or going home, INVISIBLE otherwise, null included.
     */
    static int homeVisibility(HeaderStatus headerState) {
        return headerState == HeaderStatus.RELEASE_TO_HOME ||
               headerState == HeaderStatus.GOING_HOME ? VISIBLE : INVISIBLE;
    }
}

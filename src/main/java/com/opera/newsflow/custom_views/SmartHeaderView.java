/*
 * A pull-down header whose height drives a state machine over three children: a refresh view, a
 * home view and a focus view. onFinishInflate derives pixel thresholds from dimension resources
 * and starts in PULL_TO_REFRESH. onSizeChanged then maps each new height to a state and a progress
 * within its band. setState passes a state change on to each child, reaching into their public
 * fields and checking each child's own state so that only real changes do work. While the header
 * is GOING_HOME, REFRESHING, REFRESH_SUCCESS or REFRESH_FAIL, height changes only scroll the
 * content and leave the state alone.
 */
package com.opera.newsflow.custom_views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.opera.android.R;

import com.opera.android.nightmode.NightModeScrollView;

import unnamed.HeaderStatus;
import unnamed.HomeAnimationListener;
import unnamed.RefreshFailRunnable;
import unnamed.RefreshSuccessRunnable;
import unnamed.ReleaseAnimationListener;
import unnamed.ViewUtils;

public class SmartHeaderView extends NightModeScrollView {
	private static final String TAG = SmartHeaderView.class.getSimpleName();
	public HeaderStatus state;
	public int refreshHeight;
	public SmartHeaderViewRefresh refreshView;
	private SmartHeaderViewFocus focusView;
	private SmartHeaderViewHome homeView;
	private int arrowSize;
	private int spacing;
	private int homeThreshold;
	private int pullThreshold;
	private int homeStartThreshold;

	public SmartHeaderView(Context context) {
		super(context);
	}

	public SmartHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmartHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Linear, unclamped position of value between start and end: progress(30, 0, 120) = 0.25,
	 * progress(150, 120, 200) = 0.375.
	 */
	private static float progress(int value, int start, int end) {
		return ((float) (value - start)) / ((float) (end - start));
	}

	public static SmartHeaderView create(Context context) {
		// Inflated without a parent; the layout root must be a SmartHeaderView or the cast fails.
		return (SmartHeaderView) View.inflate(context, R.layout.pull_to_refresh_header, null);
	}

	public final void setState(HeaderStatus headerState) {
		// A call with the current state does nothing, so onSizeChanged can call this on every
		// height change.
		if (this.state != headerState) {
			this.state = headerState;
			SmartHeaderViewRefresh smartHeaderViewRefresh = this.refreshView;
			// The child's own state is checked as well; previousState keeps the old value for the
			// return animation out of RELEASE_TO_HOME below.
			if (smartHeaderViewRefresh.state != headerState) {
				HeaderStatus previousState = smartHeaderViewRefresh.state;
				// RELEASE_TO_HOME keeps the current visibility, so its case below can still test
				// whether the view is showing before animating it.
				if (headerState != HeaderStatus.RELEASE_TO_HOME) {
					smartHeaderViewRefresh.setVisibility(SmartHeaderViewRefresh.homeVisibility(headerState));
				}
				smartHeaderViewRefresh.state = headerState;
				switch (headerState) {
					case RELEASE_TO_REFRESH:
						ViewUtils.setBackgroundCompat(smartHeaderViewRefresh.container, null);
						smartHeaderViewRefresh.setAlpha(1.0f);
						smartHeaderViewRefresh.arrowView.clearAnimation();
						smartHeaderViewRefresh.arrowView.setRotation(0.0f);
						smartHeaderViewRefresh.arrowView.setImageResource(R.drawable.duanzi_pull_arrow);
						smartHeaderViewRefresh.statusText.setText(R.string.pull_to_refresh_release_label);
						// Only a return from RELEASE_TO_HOME plays the container animation; a
						// first arrival just resets the arrow and label.
						if (previousState == HeaderStatus.RELEASE_TO_HOME) {
							Animation createDurationAnimation = smartHeaderViewRefresh.createDurationAnimation(2131034118);
							createDurationAnimation.setAnimationListener(new ReleaseAnimationListener(smartHeaderViewRefresh));
							smartHeaderViewRefresh.container.startAnimation(createDurationAnimation);
							break;
						}
						break;
					case PULL_TO_REFRESH:
						smartHeaderViewRefresh.container.setBackgroundResource(R.drawable.duanzi_refresher_half_height);
						smartHeaderViewRefresh.setAlpha(1.0f);
						smartHeaderViewRefresh.arrowView.clearAnimation();
						smartHeaderViewRefresh.arrowView.setImageResource(R.drawable.duanzi_pull_arrow);
						smartHeaderViewRefresh.statusText.setText(R.string.pull_to_refresh_pull_label);
						break;
					case REFRESHING:
						ViewUtils.setBackgroundCompat(smartHeaderViewRefresh.container, null);
						smartHeaderViewRefresh.setAlpha(1.0f);
						smartHeaderViewRefresh.arrowView.clearAnimation();
						smartHeaderViewRefresh.arrowView.setImageResource(R.drawable.refreshing_icon);
						smartHeaderViewRefresh.statusText.setText("");
						smartHeaderViewRefresh.arrowView.startAnimation(smartHeaderViewRefresh.loadAnimation(R.anim.global_loading_rotate));
						break;
					case REFRESH_SUCCESS:
						ViewUtils.setBackgroundCompat(smartHeaderViewRefresh.container, null);
						smartHeaderViewRefresh.setAlpha(1.0f);
						smartHeaderViewRefresh.arrowView.clearAnimation();
						smartHeaderViewRefresh.arrowView.setRotation(0.0f);
						// Posting defers the success handling to the view's message queue until
						// after this state switch has finished.
						smartHeaderViewRefresh.post(new RefreshSuccessRunnable(smartHeaderViewRefresh));
						break;
					case REFRESH_FAIL:
						ViewUtils.setBackgroundCompat(smartHeaderViewRefresh.container, null);
						smartHeaderViewRefresh.setAlpha(1.0f);
						smartHeaderViewRefresh.arrowView.clearAnimation();
						smartHeaderViewRefresh.arrowView.setRotation(0.0f);
						smartHeaderViewRefresh.post(new RefreshFailRunnable(smartHeaderViewRefresh));
						break;
					case RELEASE_TO_HOME:
						ViewUtils.setBackgroundCompat(smartHeaderViewRefresh.container, null);
						if (smartHeaderViewRefresh.getVisibility() == View.VISIBLE) {
							Animation createDurationAnimation = smartHeaderViewRefresh.createDurationAnimation(2131034119);
							createDurationAnimation.setAnimationListener(new HomeAnimationListener(smartHeaderViewRefresh));
							smartHeaderViewRefresh.statusText.setText("");
							smartHeaderViewRefresh.container.startAnimation(createDurationAnimation);
							break;
						}
						break;
				}
			}
			SmartHeaderViewHome smartHeaderViewHome = this.homeView;
			if (smartHeaderViewHome.state != headerState) {
				// The title is looked up in the parent and cached; if it is not found it stays
				// null and the lookup is tried again on the next change.
				if (smartHeaderViewHome.title == null) {
					smartHeaderViewHome.title = (TextView) ((ViewGroup) smartHeaderViewHome.getParent()).findViewById(R.id.title_text);
				}
				smartHeaderViewHome.setVisibility(SmartHeaderViewHome.refreshingVisibility(headerState));
				if (smartHeaderViewHome.title != null) {
					smartHeaderViewHome.title.setVisibility(SmartHeaderViewHome.homeVisibility(headerState));
				}
				smartHeaderViewHome.state = headerState;
				// States other than the three below change only visibility, leaving the last icon
				// and logo in place.
				switch (headerState) {
					case RELEASE_TO_HOME:
						smartHeaderViewHome.setAlpha(1.0f);
						smartHeaderViewHome.icon.setImageResource(R.drawable.duanzi_to_headline_button_normal);
						smartHeaderViewHome.logo.setImageResource(R.drawable.duanzi_logo_white);
						smartHeaderViewHome.logo.startAnimation(smartHeaderViewHome.createAnimation());
						break;
					case GOING_HOME:
						smartHeaderViewHome.setAlpha(1.0f);
						smartHeaderViewHome.icon.setImageResource(R.drawable.duanzi_to_headline_button_normal);
						smartHeaderViewHome.logo.setImageResource(R.drawable.duanzi_logo_white);
						smartHeaderViewHome.logo.startAnimation(smartHeaderViewHome.createAnimation());
						break;
					case RELEASE_TO_REFRESH:
						smartHeaderViewHome.icon.setImageResource(R.drawable.duanzi_to_headline_button_highlight);
						smartHeaderViewHome.logo.setImageResource(R.drawable.duanzi_logo_candy);
						smartHeaderViewHome.logo.startAnimation(smartHeaderViewHome.createAnimation());
						break;
				}
			}
			SmartHeaderViewFocus smartHeaderViewFocus = this.focusView;
			if (smartHeaderViewFocus.state != headerState) {
				// lastState lets the second switch see the transition, not just the new state.
				smartHeaderViewFocus.lastState = smartHeaderViewFocus.state;
				smartHeaderViewFocus.state = headerState;
				switch (headerState) {
					case PULL_TO_REFRESH:
					case REFRESHING:
					case REFRESH_SUCCESS:
					case REFRESH_FAIL:
					case GOING_HOME:
						smartHeaderViewFocus.pullStarted = false;
						// Pull, refresh and going-home states reset the focus to its initial size
						// and hide it; the default branch, which covers both release states, shows
						// it.
						smartHeaderViewFocus.setHeaderSize(smartHeaderViewFocus.headerHeight, smartHeaderViewFocus.initialHeight);
						smartHeaderViewFocus.setVisibility(View.INVISIBLE);
						break;
					default:
						smartHeaderViewFocus.setVisibility(View.VISIBLE);
						break;
				}
				// Animate the focus only when switching between the two release states
				switch (headerState) {
					case RELEASE_TO_REFRESH:
						if (smartHeaderViewFocus.lastState == HeaderStatus.RELEASE_TO_HOME) {
							smartHeaderViewFocus.pullStarted = false;
							smartHeaderViewFocus.animateHeader(0.7f, 0.0f, 0);
							break;
						}
						break;
					case RELEASE_TO_HOME:
						if (smartHeaderViewFocus.lastState == HeaderStatus.RELEASE_TO_REFRESH) {
							smartHeaderViewFocus.pullStarted = false;
							smartHeaderViewFocus.animateHeader(0.3f, 1.0f, smartHeaderViewFocus.getHeight() - smartHeaderViewFocus.initialHeight);
							break;
						}
						break;
				}
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Resources resources = getResources();
		this.arrowSize = resources.getDimensionPixelSize(R.dimen.pull_to_refresh_arrow_size);
		this.spacing = resources.getDimensionPixelSize(R.dimen.pull_to_refresh_spacing);
		// Two arrow sizes plus the spacing: arrow 20 px and spacing 10 px give 50 px, which also
		// becomes pullThreshold.
		this.refreshHeight = (resources.getDimensionPixelSize(R.dimen.pull_to_refresh_arrow_size) * 2) + resources.getDimensionPixelSize(R.dimen.pull_to_refresh_spacing);
		this.pullThreshold = this.refreshHeight;
		// homeThreshold adds the full title bar height to pullThreshold, and homeStartThreshold
		// subtracts the home button size from that; for example 50 + 120 = 170, then 170 - 40 =
		// 130.
		this.homeThreshold = this.pullThreshold + resources.getDimensionPixelSize(R.dimen.title_bar_full_height);
		this.homeStartThreshold = this.homeThreshold - resources.getDimensionPixelSize(R.dimen.pull_to_refresh_home_button_size);
		this.refreshView = (SmartHeaderViewRefresh) findViewById(R.id.refresh_view);
		this.homeView = (SmartHeaderViewHome) findViewById(R.id.home_view);
		this.focusView = (SmartHeaderViewFocus) findViewById(R.id.focus_view);
		// Pushes the initial state to all three children, so the lookups above must come first.
		setState(HeaderStatus.PULL_TO_REFRESH);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Below pullThreshold the content is offset by (spacing - h) / 2 + arrowSize; for example
		// spacing 10, arrow 20 and height 30 scroll to -10 + 20 = 10. From the threshold on it
		// sits at the top.
		if (h < this.pullThreshold) {
			scrollTo(0, ((this.spacing - h) / 2) + this.arrowSize);
		} else {
			scrollTo(0, 0);
		}
		boolean busy = this.state == HeaderStatus.GOING_HOME || this.state == HeaderStatus.REFRESHING || this.state == HeaderStatus.REFRESH_SUCCESS || this.state == HeaderStatus.REFRESH_FAIL;
		if (!busy) {
			if (h < this.pullThreshold) {
				setState(HeaderStatus.PULL_TO_REFRESH);
				// Progress runs from 0 at height 0 to just under 1 at pullThreshold.
				float progress = progress(h, 0, this.pullThreshold);
				this.refreshView.onPullProgress(progress);
			} else if (h < this.homeStartThreshold) {
				// Between pullThreshold and homeStartThreshold the refresh and home views get the
				// same progress, while the focus gets 0.
				setState(HeaderStatus.RELEASE_TO_REFRESH);
				float progress = progress(h, this.pullThreshold, this.homeStartThreshold);
				this.refreshView.onPullProgress(progress);
				this.homeView.setPullAlpha(progress);
				this.focusView.onPullProgress(0.0f);
			} else if (h < this.homeThreshold) {
				// No state is set in this band, so the state reached before decides the direction.
				// Coming from RELEASE_TO_HOME the focus gets 1 - progress, and from
				// RELEASE_TO_REFRESH it gets progress; height 140 in band 130..170 gives 0.75 and
				// 0.25 respectively. Any other state leaves the children unchanged.
				float progress = progress(h, this.homeStartThreshold, this.homeThreshold);
				switch (this.state) {
					case RELEASE_TO_HOME:
						this.focusView.startPull(false);
						this.focusView.onPullProgress(1.0f - progress);
						break;
					case RELEASE_TO_REFRESH:
						this.homeView.setPullAlpha(1.0f);
						this.focusView.startPull(true);
						this.focusView.onPullProgress(progress);
						break;
				}
			} else {
				setState(HeaderStatus.RELEASE_TO_HOME);
			}
		}
	}
}

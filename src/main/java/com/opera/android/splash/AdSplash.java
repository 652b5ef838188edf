/*
 * Shows a splash that displays an ad polled from AdPoolManager, preferring an image file over a
 * video file, and posts a dismiss task at once when neither is usable. The delay used by
 * DelayedFrameLayout is read from durationMs, which showCountdown replaces before rescheduling the
 * pending delayed runnable. Static accessors let the listener and task helper classes reach
 * private state such as the handler and the video view. cancelDelayedTask stops the countdown,
 * clears every handler callback, and reports an ad action when ready is set and a video is
 * showing.
 */
package com.opera.android.splash;

import android.content.Context;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.opera.android.video.OpVideoView;
import com.opera.android.R;
import com.opera.base.ThreadUtils;

import java.io.File;

import unnamed.AdCardController;
import unnamed.AdPlacement;
import unnamed.AdPoolManager;
import unnamed.DelayedFrameLayout;
import unnamed.SplashCallback;
import unnamed.SplashCountdownTimer;
import unnamed.SplashDetailClickListener;
import unnamed.SplashDismissTask;
import unnamed.SplashProgressTask;
import unnamed.SplashSkipClickListener;

public class AdSplash extends DelayedFrameLayout {
	private static String TAG = "AdSplash";
	private AdCardController splashAd = null;
	private OpVideoView videoView = null;

	/**
	 * Bound to the main looper so posted progress tasks run on the UI thread; postDelayedDismiss
	 * and cancelDelayedTask both clear all of its callbacks.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	private CountDownTimer countDownTimer = null;

	/**
	 * Delay in milliseconds until a countdown replaces it; onFinishInflate passes 4000 for image
	 * ads.
	 */
	private long durationMs = 3000;

	public AdSplash(Context context) {
		super(context);
		setWillNotDraw(false);
	}

	public AdSplash(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	private void showCountdown(int duration) {
		TextView skipCountdown = (TextView) findViewById(R.id.skip);
		skipCountdown.setVisibility(View.VISIBLE);
		skipCountdown.setOnClickListener(new SplashSkipClickListener(this));

		// Cancelling the previous timer stops two countdowns from updating the skip text at once.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		countDownTimer = new SplashCountdownTimer(this, duration,
                skipCountdown);
		countDownTimer.start();

		// the countdown duration becomes the splash delay
		durationMs = duration;

		// reschedule the pending delayed task with the new delay
		if (delayedRunnable != null) {
			// Removing first means the runnable fires once at the new delay; after
			// showCountdown(4000) it runs 4000 ms from now rather than at the delay it was first
			// posted with.
			ThreadUtils.removeOnUiThread(delayedRunnable);
			ThreadUtils.postOnUiThreadDelayed(delayedRunnable, getDelayMillis());
		}
	}

	private void setupClickAction(AdCardController ad) {
		setOnClickListener(new SplashDetailClickListener(this, ad));
		ad.bindView(this, "splash", AdPlacement.DETAIL);
	}

	public static void startCountdown(AdSplash mySplash, int duration){
		mySplash.showCountdown(duration);
	}

	public static void postDelayedDismiss(AdSplash mySplash, int duration,
											AdCardController ad){
		SplashProgressTask splashProgressTask = new SplashProgressTask(
				mySplash, ad, duration);
		// Clearing every pending message first leaves a single progress task queued, which runs
		// 1000 ms later.
		mySplash.handler.removeCallbacksAndMessages(null);
		mySplash.handler.postDelayed(splashProgressTask, 1000);
	}

	public static boolean setReady(AdSplash mySplash) {
		// Assigns true and returns the assigned value, so the result is always true.
		return mySplash.ready = true;
	}

	public static OpVideoView getVideoView(AdSplash mySplash) {
		return mySplash.videoView;
	}

	public static Handler getHandler(AdSplash mySplash) {
		return mySplash.handler;
	}

	private void scheduleFallback() {
		ThreadUtils.postOnUiThread(new SplashDismissTask(this));
	}

	@Override
	public final long getDelayMillis() {
		return durationMs;
	}

	@Override
	public final void cancelDelayedTask() {
		super.cancelDelayedTask();

		// Nothing is reported unless ready is set and both an ad and a video view exist; integer
		// division by 1000 gives whole units, so 15500 becomes 15.
		if (ready && splashAd != null && videoView != null) {
			if (ready) {
				splashAd.reportAction(videoView.getDuration() / 1000);
			} else {
				// in seconds
				splashAd.reportAction(videoView.getCurrentPosition() / 1000);
			}
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();

		// pollSplashAd may return null, and each path is used only when it is non-empty and the
		// file exists, the image being checked first.
		splashAd = AdPoolManager.pollSplashAd();
		if (splashAd != null) {
			if (!TextUtils.isEmpty(splashAd.getImagePath()) && new File(splashAd.getImagePath()).exists()) {
				ImageView adImageView = (ImageView) findViewById(R.id.adImageView);
				adImageView.setVisibility(View.VISIBLE);
				findViewById(R.id.defaultImageView).setVisibility(View.GONE);
				adImageView.setImageURI(Uri.fromFile(new File(splashAd.getImagePath())));

				setupClickAction(splashAd);
				// Image ads get a 4000 ms countdown, which also becomes the splash delay; the
				// video branch starts no countdown here.
				showCountdown(4000);
				return;
			} else if (!TextUtils.isEmpty(splashAd.getVideoPath()) && new File(splashAd.getVideoPath()).exists()) {
				videoView = (OpVideoView) findViewById(R.id.videoView);
				videoView.setVisibility(View.VISIBLE);
				videoView.listener = new SplashCallback(this, splashAd);
				videoView.requestFocus();
				videoView.setVideoURI(Uri.fromFile(new File(splashAd.getVideoPath())));
				setupClickAction(splashAd);
				return;
			}
		}

		// Reached when there is no ad or neither file exists; the task is posted to the UI thread,
		// so it runs after this method returns.
		scheduleFallback();
	}
}

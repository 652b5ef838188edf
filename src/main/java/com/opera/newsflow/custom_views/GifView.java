/*
 * Shows an animated GIF in two stages, a still thumbnail and then the GIF, both loaded by Glide
 * into one DuanziImageView that shares the frame with a spinning loader and a cover overlay.
 * setGif clamps the size and loads the thumbnail. onThumbnailLoaded then either moves on to
 * loadGif or shows the paused cover, and onGifLoaded starts playback through setPlaying. loadState
 * moves from NO_RESOURCE through the loading, loaded and failed values, and setGif reads it to
 * skip reloading a GIF that is already shown. The child views exist only after onFinishInflate, so
 * setGif and the load callbacks must not run before inflation.
 */
package com.opera.newsflow.custom_views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.opera.android.R;
import com.opera.base.ThreadUtils;
import com.opera.newsflow.ui.DuanziImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import unnamed.AnimationTask;
import unnamed.EventBus;
import unnamed.GifClickListener;
import unnamed.GifLoadListener;
import unnamed.GifLoadState;
import unnamed.ImageModelLoader;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import unnamed.ThumbnailLoadListener;
import unnamed.VisibilityHelper;

public class GifView extends FrameLayout {
	private DuanziImageView imageView;
	private ImageView loaderView;
	private View overlayView;
	private String gifUrl;
	private String thumbnailUrl;
	private int gifWidth;
	private int gifHeight;
	/**
	 * One shared runnable, so setPlaying can withdraw a pending post before posting again and
	 * onDetachedFromWindow can cancel it.
	 */
	private final Runnable animationTask = new AnimationTask(this);
	/**
	 * Registered with EventBus while attached; stopGif and onDetachedFromWindow unregister it.
	 */
	private VisibilityHelper visibilityHelper = new VisibilityHelper(this, (byte) 0);
	private GifLoadState loadState = GifLoadState.NO_RESOURCE;

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(21)
	public GifView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	public static GifView fromViewHolder(Target vh) {
		ViewTarget holder = (ViewTarget) vh;
		if (holder == null) {
			return null;
		}
		View view = holder.getView();
		if (view == null) {
			return null;
		}
		// A null target, or a target with no view, yields null; otherwise the view's parent is
		// cast to this class.
		return (GifView) view.getParent();
	}

	/**
	 * Always hides the loader. Starting or stopping only applies when the current drawable is an
	 * GifDrawable. The overlay shows whenever play is false.
	 */
	private void setPlaying(boolean play) {
		this.loaderView.setVisibility(8);
		this.loaderView.clearAnimation();
		Drawable drawable = this.imageView.getDrawable();
		if (drawable instanceof GifDrawable) {
			GifDrawable gifDrawable = (GifDrawable) drawable;
			// The isRunning checks make repeated calls harmless: playing a GIF that is already
			// running neither restarts it nor reposts animationTask.
			if (play && !gifDrawable.isRunning()) {
				ThreadUtils.removeOnUiThread(this.animationTask);
				ThreadUtils.postOnUiThread(this.animationTask);
				gifDrawable.start();
			} else if (!play && gifDrawable.isRunning()) {
				gifDrawable.stop();
			}
		}
		if (play) {
			hideOverlay();
		} else {
			showOverlay();
		}
	}

	private void loadThumbnail(boolean loadGifAfter) {
		if (!TextUtils.isEmpty(this.thumbnailUrl)) {
			// A GIF still running from an earlier URL is stopped before the thumbnail request
			// replaces its drawable.
			stopGif();
			showLoader();
			this.loadState = GifLoadState.THUMBNAIL_LOADING;
			Uri uri = Uri.parse(this.thumbnailUrl);
			Context context = getContext();
			// Sized to the gifWidth and gifHeight clamped in setGif; loadGifAfter is handed to
			// ThumbnailLoadListener along with this view.
			Glide.with(context).using(new ImageModelLoader(context)).load(uri).override(this.gifWidth, this.gifHeight).listener(new ThumbnailLoadListener(this, loadGifAfter)).placeholder(2130837916).error(2130837916).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(this.imageView);
		}
	}

	private void stopGif() {
		Drawable drawable = this.imageView.getDrawable();
		if (drawable instanceof GifDrawable) {
			((GifDrawable) drawable).stop();
			// visibilityHelper is unregistered only when a GIF drawable was present; with a plain
			// thumbnail, the registration from onAttachedToWindow stays in place.
			EventBus.unregister(this.visibilityHelper);
		}
	}

	private void showLoader() {
		hideOverlay();
		this.loaderView.setImageDrawable(getResources().getDrawable(R.drawable.list_loader));
		this.loaderView.setVisibility(0);
		// Endless 400 ms spin about the loader's own centre; setPlaying, showPaused and
		// showLoadFailed clear it.
		RotateAnimation animation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
		animation.setDuration(400);
		animation.setFillAfter(true);
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(-1);
		this.loaderView.startAnimation(animation);
	}

	private void showLoadFailed() {
		// Failure hides both the spinner and the cover, leaving what the image view currently
		// shows in sight.
		hideOverlay();
		this.loaderView.setVisibility(8);
		this.loaderView.clearAnimation();
	}

	private void showPaused() {
		this.loaderView.setVisibility(8);
		this.loaderView.clearAnimation();
		showOverlay();
	}

	public static GifLoadState getLoadState(GifView gifView) {
		return gifView.loadState;
	}

	private void loadGif() {
		if (!TextUtils.isEmpty(this.gifUrl)) {
			showLoader();
			this.loadState = GifLoadState.GIF_LOADING;
			Uri uri = Uri.parse(this.gifUrl);
			Context context = getContext();
			// The current thumbnail stays visible as placeholder while the GIF loads
			Glide.with(context).using(new ImageModelLoader(context)).load(uri).override(this.gifWidth, this.gifHeight).listener(new GifLoadListener(this)).placeholder(this.imageView.getDrawable()).error(2130837916).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(this.imageView);
		}
	}

	public static void onThumbnailLoaded(GifView gifView, GlideDrawable imageDrawable, boolean loadGif) {
		gifView.loadState = GifLoadState.THUMBNAIL_LOADED;
		gifView.imageView.setImageDrawable(imageDrawable);
		if (loadGif) {
			gifView.loadGif();
		} else {
			gifView.showPaused();
		}
	}

	public static void startGifLoad(GifView gifView) {
		gifView.loadGif();
	}

	public static void onGifLoaded(GifView gifView, GlideDrawable imageDrawable) {
		gifView.loadState = GifLoadState.GIF_LOADED;
		gifView.imageView.setImageDrawable(imageDrawable);
		gifView.setPlaying(true);
	}

	public static void onGifLoadFailed(GifView gifView) {
		gifView.loadState = GifLoadState.GIF_LOAD_FAILED;
		gifView.showLoadFailed();
	}

	public static DuanziImageView getImageView(GifView gifView) {
		return gifView.imageView;
	}

	public static void onThumbnailLoadFailed(GifView gifView) {
		gifView.loadState = GifLoadState.THUMBNAIL_LOAD_FAILED;
		gifView.showLoadFailed();
	}

	public static void reloadThumbnail(GifView gifView) {
		gifView.loadThumbnail(false);
	}

	public static void setPlayback(GifView gifView, boolean play) {
		gifView.setPlaying(play);
	}

	private void hideOverlay() {
		this.overlayView.setVisibility(8);
	}

	private void showOverlay() {
		this.overlayView.setVisibility(0);
	}

	public final void clear() {
		// Cancels any Glide request on the image view and resets loadState, so a later setGif with
		// the same URL loads again instead of only pausing.
		Glide.clear(this.imageView);
		this.loadState = GifLoadState.NO_RESOURCE;
	}

	public final void setGif(String gifUrl, String thumbnailUrl, int width, int height, boolean autoPlay) {
		// An empty URL or a size that is not positive turns the whole call into a no-op, keeping
		// the previous GIF and state.
		if (!TextUtils.isEmpty(gifUrl) && !TextUtils.isEmpty(thumbnailUrl) && width > 0 && height > 0) {
			// A repeat call for the URL already shown, with thumbnail or GIF loaded, only pauses
			// playback. While a load is still running or after a failure, the same URL is fetched
			// again.
			if ((this.loadState == GifLoadState.THUMBNAIL_LOADED || this.loadState == GifLoadState.GIF_LOADED) && !TextUtils.isEmpty(this.gifUrl) && TextUtils.equals(this.gifUrl, gifUrl)) {
				stopPlayback();
				return;
			}
			this.gifUrl = gifUrl;
			this.thumbnailUrl = thumbnailUrl;
			// Limit both sides to 4096 pixels, keeping the aspect ratio
			if (height > 4096) {
				// Example: 2000x8192 is divided by 8192/4096 = 2, giving 1000x4096; the width
				// check below then sees 1000 and leaves it alone.
				width = (int) (((float) width) / (((float) height) / 4096.0f));
				height = 4096;
			}
			if (width > 4096) {
				// Because height is clamped first, its result can still be too wide: 10000x5000
				// becomes 8192x4096 above, then 4096x2048 here, so both sides end within 4096.
				height = (int) (((float) height) / (((float) width) / 4096.0f));
				width = 4096;
			}
			this.gifWidth = width;
			this.gifHeight = height;
			this.imageView.setFallbackSize(this.gifWidth, this.gifHeight);
			loadThumbnail(autoPlay);
		}
	}

	public final void stopPlayback() {
		showPaused();
		stopGif();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		EventBus.register(this.visibilityHelper);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Only in GIF_LOADED is playback paused and the cover shown before detaching; other states
		// detach as they are.
		if (this.loadState == GifLoadState.GIF_LOADED) {
			stopPlayback();
		}
		// Cancels a pending animationTask so it cannot run after the view leaves the window, then
		// drops the EventBus registration made in onAttachedToWindow.
		ThreadUtils.removeOnUiThread(this.animationTask);
		EventBus.unregister(this.visibilityHelper);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		inflate(getContext(), R.layout.custom_gif_view, this);
		this.overlayView = findViewById(R.id.cover);
		this.imageView = (DuanziImageView) findViewById(R.id.image);
		this.loaderView = (ImageView) findViewById(2131558811);
		setOnClickListener(new GifClickListener(this));
	}
}

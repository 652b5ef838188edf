/*
 * Shows one image from a URL in a frame that stacks a DuanziImageView over a spinning loader
 * ImageView, both found in a layout inflated by onFinishInflate, which also sets an
 * ImageRetryListener as the frame's click handler. loadImage hides the image, spins the loader and
 * starts a Glide request with a FixedImageLoadListener. The static onLoaded and onLoadFailed show
 * the image again, hide and stop the loader and record the result in loadState, which starts as
 * NO_RESOURCE. Callers must set url, imageWidth and imageHeight before loadImage, and inflation
 * must come first because both child views stay null until then.
 */
package com.opera.newsflow.custom_views;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.opera.android.R;
import com.opera.newsflow.ui.DuanziImageView;

import unnamed.FixedImageLoadListener;
import unnamed.ImageModelLoader;
import unnamed.ImageLoadState;
import unnamed.ImageRetryListener;

public class FixedAspectImageView extends FrameLayout {
	public DuanziImageView imageView;
	public String url;
	public int imageWidth;
	public int imageHeight;
	public ImageLoadState loadState;
	private ImageView loaderView;

	public FixedAspectImageView(Context context) {
		super(context);
		this.loadState = ImageLoadState.NO_RESOURCE;
	}

	public FixedAspectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.loadState = ImageLoadState.NO_RESOURCE;
	}

	public FixedAspectImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.loadState = ImageLoadState.NO_RESOURCE;
	}

	public static FixedAspectImageView fromViewHolder(Target vh) {
		ViewTarget holder = (ViewTarget) vh;
		// Maps a Glide target back to its frame: the target's view is taken to be the inner
		// ImageView, whose parent is this frame. A null target yields null, and a target that is
		// not a ViewTarget throws ClassCastException.
		return holder == null ? null : (FixedAspectImageView) ((ImageView) holder.getView()).getParent();
	}

	public final void loadImage() {
		// An empty or null url makes the call do nothing, leaving visibility and loadState as they
		// were.
		if (!TextUtils.isEmpty(this.url)) {
			this.imageView.setVisibility(4);
			this.loaderView.setVisibility(0);
			this.loaderView.setImageDrawable(getResources().getDrawable(R.drawable.list_loader));
			// One full turn about the loader's own centre every 400 ms, repeated without end until
			// onLoaded or onLoadFailed calls clearAnimation.
			RotateAnimation animation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
			animation.setDuration(400);
			animation.setFillAfter(true);
			animation.setInterpolator(new LinearInterpolator());
			animation.setRepeatCount(-1);
			this.loaderView.startAnimation(animation);
			Uri uri = Uri.parse(this.url);
			Context context = getContext();
			// override decodes to imageWidth by imageHeight, and SOURCE caching keeps the original
			// download on disk rather than the resized result.
			Glide.with(context).using(new ImageModelLoader(context)).load(uri).override(this.imageWidth, this.imageHeight).listener(new FixedImageLoadListener(this)).placeholder(2130837916).error(2130837916).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(this.imageView);
		}
	}

	public static void onLoaded(FixedAspectImageView imageView) {
		imageView.loadState = ImageLoadState.LOADED;
		imageView.imageView.setVisibility(0);
		imageView.loaderView.setVisibility(8);
		imageView.loaderView.clearAnimation();
	}

	public static void onLoadFailed(FixedAspectImageView imageView) {
		imageView.loadState = ImageLoadState.LOAD_FAILED;
		imageView.imageView.setVisibility(0);
		imageView.loaderView.setVisibility(8);
		imageView.loaderView.clearAnimation();
	}

	public static void startLoading(FixedAspectImageView imageView) {
		imageView.loadImage();
	}

	public static ImageLoadState getLoadState(FixedAspectImageView imageView) {
		return imageView.loadState;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		inflate(getContext(), R.layout.duanzi_custom_image_view, this);
		this.loaderView = (ImageView) findViewById(2131558777);
		this.imageView = (DuanziImageView) findViewById(R.id.image);
		setOnClickListener(new ImageRetryListener(this));
	}
}

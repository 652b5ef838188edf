/*
 * Single-image news layout: after the shared text binding it loads the first image URL into
 * R.id.image, and it shows the video badge only for items that have video.
 */
package unnamed;

import android.view.View;

import com.opera.android.nightmode.NightModeImageView;

public final class NewsOneImageBinder extends NewsBaseBinder {
    NewsOneImageBinder(NewsItemWrapper news) {
        super(news);
    }

    @Override
    public final BinderType getViewType() {
        return BinderType.NEWS_ONE_IMAGE;
    }

    @Override
    public final void bind(View bindView) {
        // The shared text fields are bound first, so this class only has to add the image parts.
        super.bind(bindView);
        NewsBaseBinder.loadImageInto(bindView, R.id.image, this.item.getImageUrl(0));
        NightModeImageView videoLogo = (NightModeImageView) bindView.findViewById(R.id.video_logo);
        if (this.item.hasVideo()) {
            videoLogo.setVisibility(View.VISIBLE);
        } else {
            videoLogo.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean isImageLayout() {
        return true;
    }
}

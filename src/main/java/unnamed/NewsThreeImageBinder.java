/*
 * Three-image news layout: after the shared text binding it loads image URLs 0, 1 and 2 into
 * image_1, image_2 and image_3 in that order, and it reports an image layout.
 */
package unnamed;

import android.view.View;

public final class NewsThreeImageBinder extends NewsBaseBinder {
    NewsThreeImageBinder(NewsItemWrapper news) {
        super(news);
    }

    @Override
    public final BinderType getViewType() {
        return BinderType.NEWS_THREE_IMAGE;
    }

    @Override
    public final void bind(View bindView) {
        super.bind(bindView);
        NewsBaseBinder.loadImageInto(bindView, R.id.image_1, this.item.getImageUrl(0));
        NewsBaseBinder.loadImageInto(bindView, R.id.image_2, this.item.getImageUrl(1));
        NewsBaseBinder.loadImageInto(bindView, R.id.image_3, this.item.getImageUrl(2));
    }

    @Override
    public final boolean isImageLayout() {
        return true;
    }
}

/*
 * Recommendation card binder that stands alone instead of extending NewsBaseBinder: it fills a
 * title, a source label and a cover image from the wrapped item, and it reports that it is not an
 * image layout.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class NewsRecommendBinder implements NewsItemBinder {
    NewsItemWrapper item;

    NewsRecommendBinder(NewsItemWrapper news) {
        this.item = news;
    }

    @Override
    public final BinderType getViewType() {
        return BinderType.NEWS_RECOMMEND;
    }

    @Override
    public final void bind(View bindView) {
        TextView titleView = (TextView) bindView.findViewById(R.id.card_title_txt);
        TextView sourceView = (TextView) bindView.findViewById(2131559002);
        ImageView coverView = (ImageView) bindView.findViewById(R.id.cover);
        String author = this.item.getAuthor();
        // Empty values use INVISIBLE, not GONE, so the view keeps its space and the card layout
        // does not shift.
        if (TextUtils.isEmpty(author)) {
            titleView.setVisibility(View.INVISIBLE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(author);
        }
        String sourceName = this.item.getSourceName();
        if (TextUtils.isEmpty(sourceName)) {
            sourceView.setVisibility(View.INVISIBLE);
        } else {
            sourceView.setVisibility(View.VISIBLE);
            sourceView.setText(sourceName);
        }
        // Only the first image URL is used, and it is loaded through the default-image variant.
        ImageLoadUtils.loadImageDefault(coverView, this.item.getImageUrl(0));
    }

    @Override
    public final boolean isImageLayout() {
        return false;
    }
}

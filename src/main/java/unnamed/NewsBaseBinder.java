/*
 * Fills the text parts that news card layouts share from a NewsItemWrapper: the title colour by
 * read state, the source label, the category, the comment count and the publish time. Subclasses
 * call super.bind first and then add their own images or extras, using loadImageInto to push a URL
 * into an ImageView found by resource id.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class NewsBaseBinder implements NewsItemBinder {
    NewsItemWrapper item;

    NewsBaseBinder(NewsItemWrapper news) {
        this.item = news;
    }

    /**
     * The view under imageViewResId must be an ImageView, or the cast throws ClassCastException.
     */
    static void loadImageInto(View bindView, int imageViewResId, String url) {
        ImageLoadUtils.loadImage((ImageView) bindView.findViewById(imageViewResId), url);
    }

    @Override
    public void bind(View bindView) {
        Context context = bindView.getContext();
        // Read items get the dimmed title colour list, so they stand apart from unread ones.
        ColorStateList titleTextColor = this.item.isRead() ? context.getResources().getColorStateList(R.color.newsflow_view_alpha_primary_title) : context.getResources().getColorStateList(R.color.newsflow_primary_title);
        TextView titleView = (TextView) bindView.findViewById(R.id.title_txt);
        titleView.setTextColor(titleTextColor);
        titleView.setText(this.item.getAuthor());
        Context context2 = bindView.getContext();
        TextView newsFlowCardSource = (TextView) bindView.findViewById(R.id.news_flow_card_source);
        String sourceName = this.item.getSourceName();
        // An empty source name falls back first to the hot-news label and then, for video items,
        // to the meitu photo label; TextUtils.isEmpty counts null as empty too.
        if (TextUtils.isEmpty(sourceName)) {
            if (this.item.isHot()) {
                sourceName = context2.getString(R.string.social_news_hot_source_name);
            } else if (this.item.hasVideo()) {
                sourceName = context2.getString(R.string.meitu_photo_source_name);
            }
        }
        // If no fallback applied, the source view is taken out of the layout with GONE instead of
        // being left blank.
        if (TextUtils.isEmpty(sourceName)) {
            newsFlowCardSource.setVisibility(View.GONE);
        } else {
            newsFlowCardSource.setVisibility(View.VISIBLE);
            ImageLoadUtils.setTextAndColor(context2, newsFlowCardSource, sourceName);
        }
        TextView newsFlowCardCategory = (TextView) bindView.findViewById(R.id.news_flow_card_category);
        if (TextUtils.isEmpty(this.item.getCategory())) {
            newsFlowCardCategory.setVisibility(View.GONE);
        } else {
            newsFlowCardCategory.setVisibility(View.VISIBLE);
            newsFlowCardCategory.setText(this.item.getCategory());
        }
        View navLayout = bindView.findViewById(R.id.nav_layout);
        TextView newsBaseCommentCount = (TextView) bindView.findViewById(R.id.news_base_comment_count);
        // A count of zero or less hides the whole nav_layout, not only the count text.
        if (this.item.getCommentCount() <= 0) {
            navLayout.setVisibility(View.GONE);
        } else {
            navLayout.setVisibility(View.VISIBLE);
            newsBaseCommentCount.setText(String.valueOf(this.item.getCommentCount()));
        }
        Context context3 = bindView.getContext();
        TextView publishTime = (TextView) bindView.findViewById(R.id.publish_time);
        // A publish time of zero or less hides the field instead of formatting it.
        if (this.item.getPublishTime() <= 0) {
            publishTime.setVisibility(View.GONE);
        } else {
            publishTime.setVisibility(View.VISIBLE);
            publishTime.setText(CommonUtils.formatTime(context3, this.item.getPublishTime()));
        }
    }
}

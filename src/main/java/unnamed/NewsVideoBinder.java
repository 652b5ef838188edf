/*
 * Video news layout: after the shared text binding it loads the first image URL as the cover and
 * shows a duration label derived from the item's sort time.
 */
package unnamed;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class NewsVideoBinder extends NewsBaseBinder {
    NewsVideoBinder(NewsItemWrapper news) {
        super(news);
    }

    @Override
    public final BinderType getViewType() {
        return BinderType.NEWS_VIDEO;
    }

    @Override
    public final void bind(View bindView) {
        super.bind(bindView);
        ImageLoadUtils.loadImageDefault((ImageView) bindView.findViewById(R.id.cover), this.item.getImageUrl(0));
        TextView videoDuration = (TextView) bindView.findViewById(R.id.video_duration);
        // The value goes to formatElapsedTime as seconds, so 125 shows as 02:05; a value of zero
        // or less hides the label.
        if (this.item.getSortTime() > 0) {
            videoDuration.setText(DateUtils.formatElapsedTime(this.item.getSortTime()));
            videoDuration.setVisibility(View.VISIBLE);
            return;
        }
        videoDuration.setVisibility(View.GONE);
    }

    @Override
    public final boolean isImageLayout() {
        return false;
    }
}

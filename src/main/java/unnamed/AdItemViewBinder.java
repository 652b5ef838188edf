/*
 * Binds an ad card into a news-flow row. bind attaches an AdCardController to the shared
 * AdFlowItem, taking one from the channel's ad pool when the item has none, then rebuilds the row
 * and hands it to the controller. bindNewsView picks a layout from the controller's style, its
 * image count and the channel type, inflates it into the emptied container, and fills in the
 * title, ad tag, time and images. The binder registers itself as the controller's listener, so
 * onAdChanged can rebuild the same container. bind must run first, because onAdChanged reuses the
 * container and channel that bind stored.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.opera.android.nightmode.NightModeAlphaTextView;
import com.opera.android.nightmode.NightModeImageView;
import com.opera.newsflow.channel.impl.OupengMeituChannel;
import com.opera.newsflow.ui.NewsInfoImageView;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class AdItemViewBinder extends FlowItemBinder implements ImageRequestListener {
    /**
     * Shared with ItemClickListener3, which reads holder.adData when the row is clicked. adData
     * stays null until bind takes a controller from a pool.
     */
    AdFlowItem holder;
    /**
     * Container filled by the last bindNewsView call. onAdChanged rebuilds into it, and unbind
     * sets it to null.
     */
    private View view;
    /**
     * Channel from the last bind call, passed again when onAdChanged rebuilds the row.
     */
    private Channel item;

    public AdItemViewBinder(AdFlowItem adFlowItem) {
        holder = adFlowItem;
    }

    /**
     * Rebuilds the container from scratch on every call. It sets this binder as listener, removes
     * old children, inflates exactly one layout, fills it, then wires touch and click. It needs
     * holder.adData to be non-null; bind checks that before calling.
     */
    private void bindNewsView(ViewGroup viewGroup, Channel channel) {
        this.view = viewGroup;
        holder.adData.setListener(this);
        viewGroup.removeAllViews();
        Context context = viewGroup.getContext();
        AdCardController controller = holder.adData;
        final int layoutId;
        if (controller.getStyle() == ImageType.AS_NEWS) {
            // Example: AS_NEWS with 3 or more images uses the three-image layout, 1 or 2 images
            // the one-image layout, and 0 the text layout. Any other style uses the meitu layout
            // on an OupengMeituChannel, the big layout for BIGIMAGE, and the plain layout
            // otherwise.
            layoutId = controller.getImageInfos().length >= 3 ? R.layout.as_news_item_with_3_images : controller.getImageInfos().length > 0 ? R.layout.as_news_item_with_one_image : R.layout.as_news_item_without_image;
        } else {
            layoutId = channel instanceof OupengMeituChannel ? R.layout.as_meitu_item : controller.getStyle() == ImageType.BIGIMAGE ? R.layout.as_news_item_big : R.layout.as_news_item;
        }
        // attachToRoot is false and the view is added explicitly on the next line, so the layout
        // params are built for this container.
        final View inflate = LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
        viewGroup.addView(inflate);
        // A meitu channel takes this branch unless the display type is AS_NEWS, matching the layout
        // chosen above.
        if (channel instanceof OupengMeituChannel && controller.getStyle() != ImageType.AS_NEWS) {
            // Meitu branch: the ad-size URL loads into the profile image, and the ad tag and
            // author get bordered backgrounds sized from dimension resources. All three texts use
            // night alpha 0.6. A null title shows as an empty string.
            ImageView imageView = (ImageView) inflate.findViewById(R.id.profile);
            AdCardController controller2 = holder.adData;
            ImageLoadUtils.loadImageDefault(imageView, controller2.getAdSize().url);
            NightModeAlphaTextView nightModeAlphaTextView = (NightModeAlphaTextView) inflate.findViewById(R.id.ad_label);
            nightModeAlphaTextView.setText(R.string.newsflow_ad_tag);
            int dimensionPixelOffset = inflate.getContext().getResources().getDimensionPixelOffset(R.dimen.oupeng_meitu_channel_item_ad_label_height);
            ViewUtils.setBackgroundCompat(nightModeAlphaTextView, ViewUtils.createBorderDrawable(inflate.getContext(), -1, dimensionPixelOffset));
            nightModeAlphaTextView.setNightAlpha(0.6f);
            NightModeAlphaTextView textView = (NightModeAlphaTextView) inflate.findViewById(R.id.title);
            textView.setText(controller2.getTitle() != null ? controller2.getTitle().trim() : "");
            textView.setNightAlpha(0.6f);
            NightModeAlphaTextView textView2 = (NightModeAlphaTextView) inflate.findViewById(R.id.news_author);
            textView2.setText(controller2.getSource());
            int dimensionPixelOffset2 = inflate.getContext().getResources().getDimensionPixelOffset(R.dimen.oupeng_meitu_channel_item_source_name_label_height);
            ViewUtils.setBackgroundCompat(textView2, ViewUtils.createBorderDrawable(inflate.getContext(), -1, dimensionPixelOffset2));
            textView2.setNightAlpha(0.6f);
        } else if (controller.getStyle() == ImageType.AS_NEWS) {
            // AS_NEWS branch: the ad tag string goes into the source view, while the info view,
            // top bar and publish time are hidden.
            AdCardController controller3 = holder.adData;
            TextView titleView = (TextView) inflate.findViewById(2131558996);
            TextView sourceView = (TextView) inflate.findViewById(R.id.news_source);
            TextView infoView = (TextView) inflate.findViewById(2131558999);
            View ph10_news_top = inflate.findViewById(R.id.ph10_news_top);
            inflate.findViewById(R.id.ph10_news_bottom);
            TextView pubTimeView = (TextView) inflate.findViewById(R.id.news_publish_time);
            Context context1 = inflate.getContext();
            titleView.setText(controller3.getTitle());
            String string = context1.getString(R.string.newsflow_ad_tag);
            sourceView.setVisibility(View.VISIBLE);
            ImageLoadUtils.setTextAndColor(context1, sourceView, string);
            infoView.setVisibility(View.GONE);
            ph10_news_top.setVisibility(8);
            pubTimeView.setVisibility(8);

            // Reuses the same image-count thresholds as the layout choice, so the looked-up views
            // exist in the inflated layout. NEWS_TEXT matches no case and loads nothing. Example:
            // 2 images gives NEWS_ONE_IMAGE, which loads only index 0 and hides the big picture.
            BinderType event2 = controller3.getImageInfos().length >= 3 ? BinderType.NEWS_THREE_IMAGE : controller3.getImageInfos().length > 0 ? BinderType.NEWS_ONE_IMAGE : BinderType.NEWS_TEXT;
            switch (event2) {
                case NEWS_ONE_IMAGE:
                    NewsInfoImageView newsRightImageView = (NewsInfoImageView) inflate.findViewById(R.id.image_view_added);
                    NightModeImageView nightModeImageView = (NightModeImageView) inflate.findViewById(R.id.news_bigpicture);
                    ImageLoadUtils.loadImage(newsRightImageView, controller3.getImageInfos()[0].url);
                    nightModeImageView.setVisibility(8);
                    break;
                case NEWS_THREE_IMAGE:
                    NewsInfoImageView newsInfoImageView = (NewsInfoImageView) inflate.findViewById(R.id.poster1);
                    NewsInfoImageView newsInfoImageView2 = (NewsInfoImageView) inflate.findViewById(R.id.poster2);
                    NewsInfoImageView newsInfoImageView3 = (NewsInfoImageView) inflate.findViewById(R.id.poster3);
                    ImageLoadUtils.loadImage(newsInfoImageView, controller3.getImageInfos()[0].url);
                    ImageLoadUtils.loadImage(newsInfoImageView2, controller3.getImageInfos()[1].url);
                    ImageLoadUtils.loadImage(newsInfoImageView3, controller3.getImageInfos()[2].url);
                    break;
            }
        } else if (controller.getStyle() == ImageType.BIGIMAGE) {
            AdCardController controller4 = holder.adData;
            TextView titleView = (TextView) inflate.findViewById(R.id.news_title);
            ImageView posterView = (ImageView) inflate.findViewById(R.id.news_poster);
            TextView authorView = (TextView) inflate.findViewById(R.id.news_author);
            TextView sourceView = (TextView) inflate.findViewById(R.id.news_source);
            TextView pubTimeView = (TextView) inflate.findViewById(R.id.news_publish_time);
            ImageView imageView2 = (ImageView) inflate.findViewById(R.id.baidu_logo);
            // A null title becomes empty, and an empty trimmed title hides the title view instead
            // of showing blank space.
            String trim = controller4.getTitle() != null ? controller4.getTitle().trim() : "";
            if (TextUtils.isEmpty(trim)) {
                titleView.setVisibility(8);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(trim);
            }
            // INVISIBLE, not GONE, keeps the logo's space for the other platforms, so the row does
            // not shift.
            imageView2.setVisibility(controller4.getPlatform() == AdPlatform.BAIDU ? View.VISIBLE : View.INVISIBLE);
            int i = controller4.getAdSize().width;
            int i2 = controller4.getAdSize().height;
            // Scales the poster height to keep the ad's aspect ratio: height = adHeight * width /
            // adWidth. Example: a 640x320 ad at width 1000 gives height 500. If either dimension
            // is zero or negative, the layout's own size is kept, and the division never sees a
            // zero width.
            if (i > 0 && i2 > 0) {
                int width = posterView.getWidth();
                // Before layout, getWidth returns 0, so the width is estimated as screen width
                // minus two side margins.
                if (width <= 0) {
                    width = DeviceInfoUtils.getScreenWidth(posterView.getContext()) - (posterView.getContext().getResources().getDimensionPixelOffset(R.dimen.news_item_side_margin) * 2);
                }
                int i3 = (i2 * width) / i;
                ViewGroup.LayoutParams layoutParams = posterView.getLayoutParams();
                // Without layout params the computed size is not applied, but the image still
                // loads below.
                if (layoutParams != null) {
                    layoutParams.width = width;
                    layoutParams.height = i3;
                    posterView.setLayoutParams(layoutParams);
                }
            }
            ImageLoadUtils.loadImageDefault(posterView, controller4.getAdSize().url);
            authorView.setText(controller4.getSource());
            // Shows today's date as two-digit month and day, not a time taken from the ad.
            pubTimeView.setText(new SimpleDateFormat("MM-dd", Locale.CHINA).format(Long.valueOf(System.currentTimeMillis())));
            ImageLoadUtils.setTextAndColor(inflate.getContext(), sourceView, inflate.getContext().getString(R.string.newsflow_ad_tag));
        } else {
            // Default branch: the trimmed description goes into the comment-count view, and the
            // controller's icon URL loads into the side image.
            AdCardController controller5 = holder.adData;
            TextView titleView = (TextView) inflate.findViewById(R.id.news_title);
            TextView commentView = (TextView) inflate.findViewById(R.id.comment_count);
            ImageView posterView = (ImageView) inflate.findViewById(R.id.image_view_added);
            TextView authorView = (TextView) inflate.findViewById(R.id.news_author);
            TextView sourceView = (TextView) inflate.findViewById(R.id.news_source);
            TextView pubTimeView = (TextView) inflate.findViewById(R.id.news_publish_time);
            titleView.setText(controller5.getTitle() != null ? controller5.getTitle().trim() : "");
            commentView.setText(controller5.getDescription().trim());
            ImageLoadUtils.loadImage(posterView, controller5.getIconUrl());
            authorView.setText(controller5.getSource());
            pubTimeView.setText(new SimpleDateFormat("MM-dd", Locale.CHINA).format(Long.valueOf(System.currentTimeMillis())));
            ImageLoadUtils.setTextAndColor(inflate.getContext(), sourceView, inflate.getContext().getString(R.string.newsflow_ad_tag));
        }
        // The tag doubles as the "already wired" marker. TouchFeedback and the touch listener are
        // installed only the first time, so rebinding does not stack listeners, and
        // OwnerTouchListener reads the feedback back from the tag.
        if (viewGroup.getTag() == null) {
            viewGroup.setTag(new TouchFeedback());
            viewGroup.setOnTouchListener(new OwnerTouchListener(this));
        }
        // Replaced on every bind, so the click listener always captures the current channel.
        viewGroup.setOnClickListener(new ItemClickListener3(this, viewGroup, channel));
    }

    @Override
    public final BinderType getViewType() {
        return BinderType.NEWS_AD;
    }

    @Override
    public final void bind(View view, int i, NewsFlowChannelObserver observer) {
        Channel channel = observer.getChannel();
        this.item = channel;
        if (holder.adData == null) {
            Pool pool = AdPoolManager.getPool(channel.config.poolName);
            if (pool != null) {
                AdCardController controller = pool.poll();
                if (holder.adData == null) {
                    // Once set, adData is kept on later binds, so a rebound item shows the same ad
                    // instead of polling a new one.
                    holder.adData = controller;
                }
            }
        }
        if (holder.adData != null) {
            bindNewsView((ViewGroup) view, channel);
            // Called after the content is built, with the row, the channel id and the NEWSFLOW
            // placement.
            holder.adData.bindView(view, channel.config.id, AdPlacement.NEWSFLOW);
        }
    }

    @Override
    public final void unbind(View view, NewsFlowChannelObserver observer) {
        this.view = null;
        if (holder.adData != null) {
            holder.adData.setListener(null);
        }
    }

    @Override
    public final void onAdChanged(AdCardController adCardController) {
        // Changes to any controller other than the one held are ignored.
        if (adCardController == holder.adData) {
            bindNewsView((ViewGroup) view, this.item);
        }
    }

    @Override
    public final String getName() {
        return holder.id;
    }
}

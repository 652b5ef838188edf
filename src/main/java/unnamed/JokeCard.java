/*
 * Binds a joke item's view in one of three layouts chosen by viewType: text, still image or GIF.
 * It fills the like and dislike counts and stores a JokeVoteListener on the item that holds those
 * count views. It wires the like, dislike and whole-item clicks to JokeUpClickListener,
 * JokeDownClickListener and JokeDetailClickListener. Both vote listeners first pass through
 * canVote, which allows one vote per joke. An exposure event is reported the first time an item is
 * bound.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.opera.android.settings.SettingsManager;
import com.opera.android.statistics.OupengStatsReporter;
import com.opera.newsflow.custom_views.GifView;
import com.opera.newsflow.ui.DuanziImageView;

public final class JokeCard extends FlowItemBinder {
    JokeItem joke;

    public JokeCard(JokeItem jokeItem) {
        this.joke = jokeItem;
    }

    // Shows a toast and returns false if the joke has already been voted on.
    static boolean canVote(JokeItem jokeItem) {
        boolean allowed = false;
        if (jokeItem.item.isLiked()) {
            ToastUtils.makeText(AppEnvironment2.getAppContext(), R.string.you_have_liked_tip).show();
        } else if (jokeItem.item.isDisliked()) {
            ToastUtils.makeText(AppEnvironment2.getAppContext(), R.string.you_have_disliked_tip).show();
        } else {
            allowed = true;
        }
        return allowed;
    }

    @Override
    public final String getName() {
        return this.joke.item.getId();
    }

    @Override
    public final void bind(View itemView, int position, NewsFlowChannelObserver observer) {
        TextView tvTitle = (TextView) itemView.findViewById(R.id.title);
        TextView tvText = (TextView) itemView.findViewById(R.id.text);
        FrameLayout frameLayout = (FrameLayout) itemView.findViewById(R.id.duanzi_img_fragment);
        DuanziImageView duanziImageView = (DuanziImageView) itemView.findViewById(R.id.image);
        GifView gifView = (GifView) itemView.findViewById(R.id.duanzi_gif_img);
        View duanziImgCover = itemView.findViewById(R.id.duanzi_img_cover);
        View ivLike = itemView.findViewById(R.id.like_btn);
        TextView tvLike = (TextView) itemView.findViewById(R.id.duanzi_like_count);
        TextView tvDislike = (TextView) itemView.findViewById(R.id.dislike_count);
        View ivDislike = itemView.findViewById(R.id.dislike_btn);
        // viewType 1 is text only, 2 a scaled still image, 3 a GIF; any other value leaves the
        // content views untouched and only updates the counts and listeners.
        switch (this.joke.viewType) {
            case 1:
                tvTitle.setText(this.joke.item.getTitle());
                tvText.setText(this.joke.item.getContent());
                tvText.setVisibility(0);
                frameLayout.setVisibility(8);
                break;
            case 2:
                tvTitle.setText(this.joke.item.getTitle());
                tvText.setVisibility(8);
                frameLayout.setVisibility(0);
                duanziImageView.setVisibility(0);
                gifView.setVisibility(8);
                int realWidth = this.joke.item.getWidth();
                int realHeight = this.joke.item.getHeight();
                int MAX_HEIGHT = 2048;
                int MAX_WIDTH = 2048;
                int width = realWidth;
                int height = realHeight;
                // Scale oversized images down so neither side exceeds 2048 px.
                if (height > MAX_HEIGHT) {
                    // Example: 1000x3000 gives a ratio of about 1.465 and becomes 682x2048;
                    // 4096x1000 skips this branch, and the width check below gives ratio 2 and
                    // 2048x500.
                    float ratio = ((float) height) / ((float) MAX_HEIGHT);
                    height = MAX_HEIGHT;
                    width = (int) (((float) width) / ratio);
                }
                // Checked after the height branch, so an image both too tall and too wide is
                // shrunk twice and ends with both sides within 2048.
                if (width > MAX_WIDTH) {
                    float ratio2 = ((float) width) / ((float) MAX_WIDTH);
                    height = (int) (((float) height) / ratio2);
                    width = MAX_WIDTH;
                }
                duanziImageView.setFallbackSize(width, height);
                String imageUrl = this.joke.item.getImageUrl();
                DiskCacheStrategy sourceType = DiskCacheStrategy.SOURCE;
                duanziImageView.setVisibility(0);
                // The image is requested at the scaled size, caching the source on disk. The
                // boolean argument is true when the image-loading setting is off. The placeholder
                // and the error image are both the large no-image drawable.
                ImageLoadUtils.loadImageWithOptions(duanziImageView, imageUrl, !SettingsManager.getInstance().isLoadImagesOn() ? true : false, false, R.drawable.no_image_big_thumb, R.drawable.no_image_big_thumb, null, sourceType, width, height);
                // The cover is shown when aspectRatio is positive and the original height exceeds
                // aspectRatio times the original width. Example: aspectRatio 1.5 with 400x800
                // gives 800 > 600, so the cover appears.
                if (duanziImageView.aspectRatio > 0.0f && ((float) this.joke.item.getHeight()) > duanziImageView.aspectRatio * ((float) this.joke.item.getWidth())) {
                    duanziImgCover.setVisibility(0);
                    break;
                } else {
                    duanziImgCover.setVisibility(8);
                    break;
                }
            case 3:
                tvTitle.setText(this.joke.item.getTitle());
                tvText.setVisibility(8);
                frameLayout.setVisibility(0);
                duanziImageView.setVisibility(8);
                gifView.setVisibility(0);
                duanziImgCover.setVisibility(8);
                // The GIF view gets the GIF URL, the still-image URL and the original, unscaled
                // size.
                gifView.setGif(this.joke.item.getGifUrl(), this.joke.item.getImageUrl(), this.joke.item.getWidth(), this.joke.item.getHeight(), false);
                break;
            default:
                break;
        }
        tvLike.setText(String.valueOf(this.joke.item.getLikeCount()));
        tvDislike.setText(String.valueOf(this.joke.item.getDislikeCount()));
        // Selected state is the inverse of vote state: a count is selected while the user has not
        // yet voted that way.
        tvLike.setSelected(!this.joke.item.isLiked());
        tvDislike.setSelected(!this.joke.item.isDisliked());
        // Replaced on every bind so the item's listener points at the count views of the view it
        // is currently bound to.
        this.joke.listener = new JokeVoteListener(this, tvLike, tvDislike);
        ivLike.setOnClickListener(new JokeUpClickListener(this, observer));
        ivDislike.setOnClickListener(new JokeDownClickListener(this, observer));
        itemView.setOnClickListener(new JokeDetailClickListener(this, observer));
        JokeItem jokeItem = this.joke;
        Channel channel = observer.getChannel();
        // markExposed runs before reporting, so a joke is reported at most once however often it
        // is rebound.
        if (!jokeItem.item.isExposed()) {
            jokeItem.item.markExposed();
            OupengStatsReporter.reportEvent(new NewsExposureEvent(SourceType.SOURCE_DUANZI, channel.info.id));
        }
    }

    @Override
    public final void unbind(View view, NewsFlowChannelObserver observer) {
        // Clears the GIF view whenever the layout has one, for every viewType.
        GifView gifView = (GifView) view.findViewById(R.id.duanzi_gif_img);
        if (gifView != null) {
            gifView.clear();
        }
    }

    @Override
    public final BinderType getViewType() {
        return BinderType.JOKE;
    }
}

/*
 * Binds one album tile: its cover image, picture count, like count and like state. Binding reports
 * an exposure event once per album against the channel's sub-channel and its parent. The like and
 * picture-info overlays stay hidden until MeituImageLoadCallback sees a successful image load.
 * Taps on the heart go to MeituLikeClickListener and taps on the tile to MeituItemClickListener.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.opera.android.statistics.OupengStatsReporter;
import com.opera.newsflow.channel.impl.OupengMeituChannel;
import com.opera.newsflow.sourceadapter.meitu.OupengMeituAlbumItem;

public final class MeituAlbumCard extends FlowItemBinder {
    OupengMeituAlbumItem album;

    public MeituAlbumCard(OupengMeituAlbumItem album) {
        this.album = album;
    }

    @Override
    public final String getName() {
        return album.getId();
    }

    @Override
    public final void bind(View view, int position, NewsFlowChannelObserver observer) {
        // Both casts assume the observer's channel is the meitu channel type with a
        // ChannelDataSource sub-channel; any other type throws ClassCastException.
        OupengMeituChannel channel = (OupengMeituChannel) observer.getChannel();
        OupengMeituAlbumItem albumItem = album;
        ChannelDataSource dataSource = (ChannelDataSource) channel.getSubChannel();

        // Reports only when isExposed() is false. exposure is then set to true whatever the check
        // returned.
        if (!albumItem.isExposed()) {
            OupengStatsReporter.reportEvent(new NewsExposureEvent(SourceType.SOURCE_MEITU, dataSource.parent.info.id,
                    dataSource.info.id));
        }
        albumItem.exposure = true;

        View likeLayout = view.findViewById(R.id.like);
        ImageView likes = (ImageView) view.findViewById(R.id.heart_icon);
        TextView likeTV = (TextView) view.findViewById(R.id.like_count);
        View titleLayout = view.findViewById(R.id.picture_info);
        TextView title = (TextView) view.findViewById(R.id.picture_count);
        ImageView photo = (ImageView) view.findViewById(R.id.image);

        // INVISIBLE hides the overlays but keeps their space in the layout, so the tile does not
        // resize when the load callback shows them.
        likeLayout.setVisibility(View.INVISIBLE);

        titleLayout.setVisibility(View.INVISIBLE);

        likeLayout.setOnClickListener(new MeituLikeClickListener(this, likes, likeTV));

        likes.setSelected(album.like);

        likeTV.setText(String.valueOf(album.fontCount));

        title.setText(String.valueOf(album.pictureCount));
        // The loading drawable serves as both placeholder and error image, and the callback
        // receives the two overlays to reveal.
        ImageLoadUtils.loadImage(photo, album.url, true,
                R.drawable.bg_news_laytou_image_loading, R.drawable.bg_news_laytou_image_loading,
                new MeituImageLoadCallback(this, likeLayout, titleLayout), DiskCacheStrategy.RESULT);
        // The tile's click listener keeps this bind position for its setScrollOffset call.
        view.setOnClickListener(new MeituItemClickListener(this, observer, position));
    }

    @Override
    public final void unbind(View view, NewsFlowChannelObserver observer) {
    }

    @Override
    public final BinderType getViewType() {
        return BinderType.MEITU_CONTENT;
    }
}

/*
 * Likes an album on tap and updates its heart and count views.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class MeituLikeClickListener implements View.OnClickListener {
    final MeituAlbumCard card;
    final ImageView likeIcon;
    final TextView likeCount;

    MeituLikeClickListener(MeituAlbumCard meituAlbumCard, ImageView imageView, TextView textView) {
        this.card = meituAlbumCard;
        this.likeIcon = imageView;
        this.likeCount = textView;
    }

    @Override
    public final void onClick(View v) {
        // Ignored when offline or already liked, so a tap here adds at most one like per album.
        // The count is read from fontCount after likeItem runs, so it shows whatever likeItem
        // changed.
        if (DeviceInfoUtils.isConnected(AppEnvironment2.getAppContext()) && !card.album.like) {
            card.album.likeItem();
            likeIcon.setSelected(true);
            likeCount.setText(String.valueOf(card.album.fontCount));
        }
    }
}

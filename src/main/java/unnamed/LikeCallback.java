package unnamed;

import org.apache.http.Header;

import com.loopj.android.http.TextHttpResponseHandler;
import com.opera.newsflow.sourceadapter.meitu.OupengMeituAlbumItem;

/**
 * Reply to an album like. The card counts the like before the reply; a failed request takes it
 * back, so the like can be sent again later.
 */
public final class LikeCallback extends TextHttpResponseHandler {
    private final OupengMeituAlbumItem album;

    public LikeCallback(final OupengMeituAlbumItem album) {
        this.album = album;
    }

    @Override
    public final void onSuccess(final int statusCode, final Header[] headers, final String body) {
    }

    @Override
    public final void onFailure(final int statusCode, final Header[] headers, final String body, final Throwable error) {
        if (album.like) {
            album.like = false;
            --album.fontCount;
        }
    }
}

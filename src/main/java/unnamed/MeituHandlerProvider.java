package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.opera.android.settings.SettingsManager;

/**
 * The photo-album provider's item service: click events as ProviderHandler logs them, and likes.
 * Likes go to the content server named by the setting
 * newsflow_server_url, as GET {server}/like?id=..&like=1; with no server set the like stays local.
 */
public final class MeituHandlerProvider extends ProviderHandler implements MeituAlbumApi {
    private static MeituHandlerProvider instance;

    private MeituHandlerProvider() {
        super(NewsProviderType.OP_GIRL);
    }

    public static synchronized ItemHandler create(final Context context) {
        if (instance == null) {
            instance = new MeituHandlerProvider();
        }
        return instance;
    }

    @Override
    public final void likeAlbum(final String albumId, final LikeCallback callback) {
        final String server = SettingsManager.getInstance().getStringValue("newsflow_server_url");
        if (TextUtils.isEmpty(server)) {
            return;
        }
        final String url = Uri.parse(server).buildUpon()
                .appendPath("like")
                .appendQueryParameter("id", albumId)
                .appendQueryParameter("like", "1")
                .build().toString();
        HttpClient2.get(url, callback);
    }
}

/*
 * Scanner client for the fragment's MediaScannerConnection; both callbacks are empty, so
 * connecting and finished scans trigger nothing here.
 */
package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class MediaScanClient2 implements MediaScannerConnection.MediaScannerConnectionClient {
    final JokeDetailFragment fragment;

    MediaScanClient2(final JokeDetailFragment f) {
        fragment = f;
    }

    @Override
    public final void onMediaScannerConnected() {
    }

    @Override
    public final void onScanCompleted(final String s, final Uri uri) {
    }
}

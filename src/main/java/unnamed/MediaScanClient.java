/*
 * Media scanner connection client for the photo viewer whose connected and scan-completed
 * callbacks are both empty, so a scan that uses it triggers nothing here.
 */
package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
    final PhotoViewerFragment owner;

    MediaScanClient(PhotoViewerFragment photoViewerFragment) {
        owner = photoViewerFragment;
    }

    @Override
    public final void onMediaScannerConnected() {
    }

    @Override
    public final void onScanCompleted(String str, Uri uri) {
    }
}

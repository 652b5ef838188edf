package unnamed;

import android.net.Uri;
import android.os.Build;

import java.io.File;

/**
 * Decides whether a saved page can be opened by its file URL.
 */
final class FileUrlHelper {
    private FileUrlHelper() {
    }

    /**
     * True when the file is readable and the WebView opens web archives by file URL (API 19 on).
     */
    static boolean isLoadable(String fileUrl) {
        final String path = Uri.parse(fileUrl).getPath();
        return Build.VERSION.SDK_INT >= 19 && path != null && new File(path).canRead();
    }
}

package unnamed;

import android.webkit.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Loads a saved web archive by reading the file and handing its bytes to the WebView, with the
 * page's file URL as base.
 */
final class FallbackLoader implements PendingFallback {
    final WebView webView;
    final SavedPageFile page;
    boolean done;

    FallbackLoader(WebView webView, SavedPageFile page) {
        this.webView = webView;
        this.page = page;
    }

    @Override
    public final void load(String path) {
        final File file = new File(path);
        final byte[] bytes = new byte[(int) file.length()];
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            int read = 0;
            while (read < bytes.length) {
                final int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } catch (IOException e) {
            done = true;
            return;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // Nothing to do.
                }
            }
        }
        // ISO-8859-1 keeps every byte as one char.
        webView.loadDataWithBaseURL(page.getFileUrl(), new String(bytes, java.nio.charset.StandardCharsets.ISO_8859_1),
                "multipart/related", "ISO-8859-1", page.getFileUrl());
    }

    @Override
    public final void complete() {
        done = true;
    }

    @Override
    public final void cancel() {
        if (!done) {
            done = true;
            webView.stopLoading();
        }
    }
}

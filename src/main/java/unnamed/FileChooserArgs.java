package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

/**
 * One file-upload request while the chooser or a capture activity is open: the accepted types,
 * the capture hint and the file a camera writes to. The activity result answers the page.
 */
public final class FileChooserArgs implements ActivityResultCallback {
    /**
     * Used when the page gives no accept types.
     */
    public static final String[] DEFAULT_TYPES = new String[] {"*/*"};

    final DialogArgs args;
    ArrayList<String> acceptTypes = new ArrayList<String>();
    String mimeType;
    Uri captureUri;

    private FileChooserArgs(DialogArgs args) {
        this.args = args;
    }

    public static FileChooserArgs fromArgs(DialogArgs args) {
        return new FileChooserArgs(args);
    }

    /**
     * A new file in the app's cache for a camera picture.
     */
    public static File getCaptureFile() {
        final Context context = AppEnvironment2.getAppContext();
        final File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(dir, "capture_" + System.currentTimeMillis() + ".jpg");
    }

    private boolean hasTypePrefix(String prefix) {
        for (String type : acceptTypes) {
            if (type != null && type.toLowerCase(java.util.Locale.US).startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public final boolean isImageType() {
        return hasTypePrefix("image/");
    }

    public final boolean isVideoType() {
        return hasTypePrefix("video/");
    }

    public final boolean isAudioType() {
        return hasTypePrefix("audio/");
    }

    /**
     * True when no type narrows the choice (no type, an empty one or a wildcard).
     */
    public final boolean isAcceptAll() {
        for (String type : acceptTypes) {
            if (type == null || type.length() == 0 || type.equals("*/*")) {
                return true;
            }
        }
        return acceptTypes.isEmpty();
    }

    public final void cancel() {
        args.deliver(null);
    }

    @Override
    public final void onResult(ActivityResultDispatcher dispatcher, int resultCode, ContentResolver resolver, Intent intent) {
        if (resultCode != Activity.RESULT_OK) {
            args.deliver(null);
            return;
        }
        Uri result = intent != null ? intent.getData() : null;
        if (result == null && captureUri != null) {
            final File captured = new File(captureUri.getPath());
            if (captured.length() > 0) {
                result = captureUri;
                // Lets the gallery find the new picture.
                dispatcher.broadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, captureUri));
            }
        }
        args.deliver(result != null ? new Uri[] {result} : null);
    }
}

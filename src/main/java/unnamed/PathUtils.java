package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipFile;

/**
 * Paths of downloads and saved files: building and checking target paths, free space, APK checks,
 * saving images to the gallery, and the HTTP auth credentials entered in this session.
 */
public final class PathUtils {
    /**
     * User name and password per host, for this process only.
     */
    private static final Map<String, String[]> credentials = new HashMap<String, String[]>();

    /**
     * Joins the non-empty parts with one separator between them. buildPath(null, "/sdcard/Download",
     * "a.apk") gives "/sdcard/Download/a.apk".
     */
    public static String buildPath(String root, String dir, String name) {
        StringBuilder path = new StringBuilder();
        for (String part : new String[] {root, dir, name}) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            if (path.length() > 0) {
                while (path.length() > 0 && path.charAt(path.length() - 1) == File.separatorChar) {
                    path.setLength(path.length() - 1);
                }
                while (part.length() > 0 && part.charAt(0) == File.separatorChar) {
                    part = part.substring(1);
                }
                path.append(File.separatorChar);
            }
            path.append(part);
        }
        return path.toString();
    }

    /**
     * A path a file can be written to: not empty, and its directory exists or can be created and
     * is writable.
     */
    public static boolean isValid(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path).getAbsoluteFile().getParentFile();
        return dir != null && (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
    }

    /**
     * The package or app id of an app-store URL: its "id" query parameter, else its last path
     * segment, else "". "market://details?id=com.example.app" gives "com.example.app".
     */
    public static String extractAppId(String url) {
        Uri uri = Uri.parse(url);
        String id = uri.isHierarchical() ? uri.getQueryParameter("id") : null;
        if (TextUtils.isEmpty(id)) {
            id = uri.getLastPathSegment();
        }
        return id != null ? id : "";
    }

    /**
     * Remembers the credentials for the host for the rest of the process, replacing earlier ones.
     */
    public static void storeCredentials(String host, String username, String password) {
        synchronized (credentials) {
            credentials.put(host, new String[] {username, password});
        }
    }

    /**
     * Judged by the name only: it ends with ".apk", in any case.
     */
    public static boolean isApkFile(File file) {
        return file.getName().toLowerCase(Locale.US).endsWith(".apk");
    }

    /**
     * The file opens as a zip archive and holds AndroidManifest.xml. A truncated download fails.
     */
    public static boolean isValidApk(File file) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(file);
            return zip.getEntry("AndroidManifest.xml") != null;
        } catch (IOException e) {
            return false;
        } finally {
            IoUtils2.closeZipQuietly(zip);
        }
    }

    /**
     * The file for name in folder. If that name is taken, a number is added before the extension:
     * "News.mht", then "News(1).mht", "News(2).mht" and so on.
     */
    public static File resolveFile(String folder, String name) {
        File file = new File(folder, name);
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; file.exists(); i++) {
            file = new File(folder, base + "(" + i + ")" + extension);
        }
        return file;
    }

    /**
     * True when shared external storage is mounted and has more than bytes available.
     */
    public static boolean hasFreeSpace(long bytes) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return statFs.getAvailableBytes() > bytes;
    }

    /**
     * Downloads the image on a new thread into the shared Pictures directory, under the name the URL
     * suggests, and then has the scanner index it so galleries show it. A failed download leaves no
     * file. The scanner must be connected by then, or the file is not indexed.
     */
    public static void saveToGallery(final String url, final MediaScannerConnection scanner) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES);
                File file = resolveFile(dir.getPath(), URLUtil.guessFileName(url, null, null));
                HttpURLConnection connection = null;
                InputStream in = null;
                OutputStream out = null;
                boolean saved = false;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    in = connection.getInputStream();
                    if (FileUtils2.ensureDirectory(dir)) {
                        out = new FileOutputStream(file);
                        IoUtils2.copy(in, out);
                        saved = true;
                    }
                } catch (IOException e) {
                } finally {
                    IoUtils2.closeQuietly(in, out);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                if (!saved) {
                    file.delete();
                } else if (scanner.isConnected()) {
                    scanner.scanFile(file.getPath(), null);
                }
            }
        }).start();
    }

    /**
     * Downloads url in the background to the app cache ("ad_media", named by the MD5 of the URL)
     * and reports to callback on the main thread. A file already there is reported at once
     * without a new download.
     */
    public static void download(final String url, final MediaDownloadCallback callback) {
        final File dir = new File(AppEnvironment2.getAppContext().getCacheDir(), "ad_media");
        final File file = new File(dir, com.qq.e.comm.util.Md5Util.encode(url));
        callback.onDownloadStarted();
        if (file.exists()) {
            callback.onDownloaded(file);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File tmp = new File(dir, file.getName() + ".tmp");
                HttpURLConnection connection = null;
                InputStream in = null;
                OutputStream out = null;
                boolean saved = false;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK
                            && FileUtils2.ensureDirectory(dir)) {
                        in = connection.getInputStream();
                        out = new FileOutputStream(tmp);
                        IoUtils2.copy(in, out);
                        saved = true;
                    }
                } catch (IOException e) {
                } finally {
                    IoUtils2.closeQuietly(in, out);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                if (saved && tmp.renameTo(file)) {
                    com.opera.base.ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDownloaded(file);
                        }
                    });
                } else {
                    tmp.delete();
                }
            }
        }).start();
    }
}

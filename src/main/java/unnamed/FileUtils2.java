package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * File helpers: reading text, copying, directories, names and MD5 checks. Writing text is
 * IoUtils.writeToFile. Failures are reported by the return value, not by exceptions.
 */
public final class FileUtils2 {

    /**
     * The whole file decoded with the charset, or null if it cannot be read.
     */
    public static String readText(File file, Charset charset) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return IoUtils2.readString(in, charset);
        } catch (IOException e) {
            return null;
        } finally {
            IoUtils2.closeQuietly(in);
        }
    }

    /**
     * readText in the platform default charset.
     */
    public static String readFile(File file) {
        return readText(file, Charset.defaultCharset());
    }

    /**
     * A file from the app's assets in the platform default charset, or null if it cannot be read.
     */
    public static String readAsset(Context context, String path) {
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            return IoUtils2.readString(in, Charset.defaultCharset());
        } catch (IOException e) {
            return null;
        } finally {
            IoUtils2.closeQuietly(in);
        }
    }

    /**
     * Copies a file, or a directory tree, over dst (a file copied onto an existing directory is a
     * zip archive, extracted into it). Returns false if anything fails, which may leave a partial
     * copy.
     */
    public static boolean copy(File src, File dst) {
        try {
            HashUtils.copyFile(src, dst, false);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Creates the directory and its parents when missing. True when it exists as a directory
     * afterwards.
     */
    public static boolean ensureDirectory(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Lowercase hex MD5 of the file's content, or null if it cannot be read.
     */
    public static String md5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                digest.update(buffer, 0, count);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(Character.forDigit((b >> 4) & 15, 16));
                hex.append(Character.forDigit(b & 15, 16));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        } finally {
            IoUtils2.closeQuietly(in);
        }
    }

    /**
     * True when the file's MD5 equals the expected hex, in either case. An unreadable file or a
     * null expected value fails.
     */
    public static boolean verifyMd5(File file, String expectedMd5) {
        String actual = md5(file);
        return actual != null && actual.equalsIgnoreCase(expectedMd5);
    }

    /**
     * The part after the last '/': "/a/b/page.mht" gives "page.mht".
     */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Lowercase extension without the dot, "" when the name has none: "Song.MP3" gives "mp3".
     */
    public static String getExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    /**
     * A name usable for a file on any storage: not blank, not "." or "..", and without control
     * characters or any of \ / : * ? " < > |.
     */
    public static boolean isValidFileName(String name) {
        if (name == null || name.trim().length() == 0 || name.equals(".") || name.equals("..")) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c < 32 || "\\/:*?\"<>|".indexOf(c) >= 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean isAccessible(File file) {
        return file.exists() && file.canRead();
    }

    /**
     * Deletes a file, or a directory with everything below it. True when nothing is left.
     */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete() || !file.exists();
    }

    /**
     * The canonical form of the folder path (no "..", ".", duplicate separators or links), or null
     * if it cannot be resolved.
     */
    public static File normalizeFolder(File folder) {
        try {
            return folder.getCanonicalFile();
        } catch (IOException e) {
            return null;
        }
    }
}

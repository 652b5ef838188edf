/*
 * Finds a writable app directory on removable storage and builds the Download and SavedPages paths
 * under it. It tries the API 19 external files directories first, then mount points from the vold
 * table, then a fixed list of known removable roots, and reports the sentinel "sdcard_not_exist"
 * when none is found. The removable and internal path lists are built lazily and shared by all
 * callers.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SdCardUtils {
    static List<String> removableStoragePaths;
    private static List<String> internalStoragePaths;

    @TargetApi(19)
    public static String getExternalStoragePath() {
        // From API 19 each external files directory is checked, and the first one under a known
        // removable root is returned as is.
        if (Build.VERSION.SDK_INT >= 19) {
            for (File dir : AppEnvironment2.getAppContext().getExternalFilesDirs(null)) {
                if (dir != null) {
                    String path = dir.getPath();
                    if (isUnderRemovableStorage(path)) {
                        return path;
                    }
                }
            }
        }

        // Reached before API 19, or when no external files directory lies on a known removable
        // root.
        final String path = findStorageRoot();

        if ("sdcard_not_exist".equals(path)) {
            return "sdcard_not_exist";
        }

        String packageName = AppEnvironment2.getAppContext().getPackageName();
        // A root "/storage/sdcard1" and package "a.b" give
        // "/storage/sdcard1/Android/data/a.b/files".
        return new StringBuilder(path).append(File.separator).append("Android").append(File.separator).append("data").append(File.separator).append(packageName).append(File.separator).append("files").toString();
    }

    private static synchronized void createDirectory(String base, String dirName) {
        File dir = new File(base);
        File newDir = new File(dir, dirName);
        if (!newDir.exists()) {
            newDir.mkdirs();
        }
    }

    public static boolean isRemovableStorage(File file) {
        String path = file.getPath();
        // Before API 14, with removable primary storage and /mnt/sdcard present, only that exact
        // path counts as removable.
        if (Build.VERSION.SDK_INT < 14 && Environment.isExternalStorageRemovable() && new File("/mnt/sdcard").exists()) {
            return "/mnt/sdcard".equals(path);
        }
        return getRemovableStoragePaths().contains(path);
    }

    public static boolean isUnderExternalStorage(String path) {
        String root = getExternalStoragePath();
        if ("sdcard_not_exist".equals(root)) {
            return false;
        }
        // A plain prefix test on the path string against the app directory.
        return path.startsWith(root);
    }

    public static void createAppDirs() {
        String externalStoragePath = getExternalStoragePath();
        if (externalStoragePath != "sdcard_not_exist") {
            createDirectory(externalStoragePath, "Download");
            createDirectory(externalStoragePath, "SavedPages");
        }
    }

    public static boolean isFilesystemRoot(File file) {
        // java.io.File also gives a null parent for a single-name relative path such as "a".
        return file.getParent() == null;
    }

    public static boolean isUnderRemovableStorage(String path) {
        for (String rootPath : getRemovableStoragePaths()) {
            // Prefix test, so "/storage/sdcard1/x" matches the root "/storage/sdcard1".
            if (path.startsWith(rootPath)) {
                return true;
            }
        }
        return false;
    }

    public static String getSavedPagesDir() {
        // The directories are created first, so the returned path exists unless mkdirs failed.
        createAppDirs();
        String externalStoragePath = getExternalStoragePath();
        if ("sdcard_not_exist".equals(externalStoragePath)) {
            return "sdcard_not_exist";
        }
        return externalStoragePath + File.separator + "SavedPages";
    }

    public static boolean isInternalStorage(File file) {
        String path = file.getPath();
        // When the primary storage is removable nothing counts as internal.
        if (Environment.isExternalStorageRemovable()) {
            return false;
        }
        List<String> paths = getInternalStoragePaths();
        return paths.contains(path);
    }

    public static String getDownloadDir() {
        createAppDirs();
        String externalStoragePath = getExternalStoragePath();
        if ("sdcard_not_exist".equals(externalStoragePath)) {
            return "sdcard_not_exist";
        }
        return externalStoragePath + File.separator + "Download";
    }

    public static String findStorageRoot() {
        if (Build.VERSION.SDK_INT < 14 && Environment.isExternalStorageRemovable() && new File("/mnt/sdcard").exists()) {
            return "/mnt/sdcard";
        }
        // Returns the first vold mount point that is also a known removable root, in fstab order.
        List<String> paths = parseVoldMountPaths();
        if (paths != null) {
            Iterator<String> it2 = paths.iterator();
            while (it2.hasNext()) {
                String path = it2.next();
                if (getRemovableStoragePaths().contains(path)) {
                    return path;
                }
            }
        }

        // Reached when the fstab is unreadable or lists no known removable root.
        return findFirstExistingRemovablePath();
    }

    public static File getExistingInternalFile() {
        // Skipped only before API 14 with removable primary storage; otherwise the first existing
        // internal path wins.
        if (Build.VERSION.SDK_INT >= 14 || !Environment.isExternalStorageRemovable()) {
            for (String path : getInternalStoragePaths()) {
                File internalFile = new File(path);
                if (internalFile.exists()) {
                    return internalFile;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Fixed list, filled on first use under the class lock; callers share and receive the same
     * list object.
     */
    private static synchronized List<String> getRemovableStoragePaths() {
        if (removableStoragePaths == null) {
            removableStoragePaths = new ArrayList<>();
            removableStoragePaths.add("/storage/extSdCard");
            removableStoragePaths.add("/storage/sdcard1");
            removableStoragePaths.add("/mnt/sdcard2");
        }
        return removableStoragePaths;
    }

    private static synchronized ArrayList<String> parseVoldMountPaths() {
        ArrayList<String> arrayList;
        String vold = FileUtils2.readFile(new File("/system/etc/vold.fstab"));
        // An unreadable fstab gives null rather than an empty list, and findStorageRoot then skips
        // to the fallback.
        if (vold == null) {
            arrayList = null;
        } else {
            arrayList = new ArrayList<>();
            for (String str : vold.split("\n")) {
                str = str.trim();
                if (str.startsWith("dev_mount")) {
                    String[] split = str.split(" ");
                    // A line "dev_mount sdcard /mnt/sdcard auto" yields "/mnt/sdcard"; the third
                    // token is kept only if that path exists.
                    if (split[0].contains("dev_mount") && split.length > 2 && new File(split[2]).exists()) {
                        arrayList.add(split[2]);
                    }
                }
            }
        }
        return arrayList;
    }

    private static String findFirstExistingRemovablePath() {
        for (String rootPath : getRemovableStoragePaths()) {
            File file = new File(rootPath);
            if (file.exists()) {
                return rootPath;
            }
        }
        // Same sentinel string the public getters pass through to callers.
        return "sdcard_not_exist";
    }

    /**
     * Fixed internal mount paths, built once under the class lock.
     */
    private static synchronized List<String> getInternalStoragePaths() {
        if (internalStoragePaths == null) {
            internalStoragePaths = new ArrayList<>();
            internalStoragePaths.add("/storage/emulated/0");
            internalStoragePaths.add("/storage/sdcard0");
            internalStoragePaths.add("/mnt/sdcard");
        }
        return internalStoragePaths;
    }
}

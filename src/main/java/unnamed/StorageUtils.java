/*
 * Wraps StatFs to give sizes in bytes, using the long getters from API 18 and the int getters
 * before that. createStatFs gives null for a path FileUtils2 reports as inaccessible or for which
 * StatFs throws.
 */
package unnamed;

import android.os.Build;
import android.os.StatFs;

import java.io.File;

public final class StorageUtils {
    public static long getAvailableBytes(StatFs statFs) {
        // Blocks times block size, done in long: 1000 free blocks of 4096 bytes give 4,096,000.
        return (Build.VERSION.SDK_INT >= 18 ? statFs.getAvailableBlocksLong() : (long) statFs.getAvailableBlocks()) * getBlockSize(statFs);
    }

    public static StatFs createStatFs(String path) {
        try {
            if (FileUtils2.isAccessible(new File(path))) {
                return new StatFs(path);
            }
            return null;
        } catch (RuntimeException e) {
            // StatFs reports a bad path with a RuntimeException, which becomes null here.
            return null;
        }
    }

    public static long getTotalBytes(StatFs statFs) {
        return getBlockSize(statFs) * (Build.VERSION.SDK_INT >= 18 ? statFs.getBlockCountLong() : (long) statFs.getBlockCount());
    }

    private static long getBlockSize(StatFs statFs) {
        return Build.VERSION.SDK_INT >= 18 ? statFs.getBlockSizeLong() : (long) statFs.getBlockSize();
    }
}

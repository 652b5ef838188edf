/*
 * Resolves a private app directory named by a static suffix. The suffix must be assigned before
 * the first lookup, or an IllegalStateException is thrown.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public abstract class DataDirectory {
    public static String dataDirectorySuffix;

    public static File getDataDirectory(Context context) {
        if (dataDirectorySuffix == null) {
            throw new IllegalStateException("setDataDirectorySuffix must be called before getDataDirectory");
        }
        // Mode 0 is MODE_PRIVATE, and getDir creates the directory if it does not yet exist.
        return context.getDir(dataDirectorySuffix, 0);
    }
}

/*
 * Returns a File named by the given string inside a newsflow directory under the app's files
 * directory, creating that directory first if needed.
 */
package unnamed;

import java.io.File;

public final class NewsFlowFileUtils {
    public static File cacheFile(String str) {
        File dir = new File(AppEnvironment2.getAppContext().getFilesDir().getAbsolutePath(), "newsflow");
        FileUtils2.ensureDirectory(dir);
        return new File(dir, String.format("%s", new Object[]{str}));
    }
}

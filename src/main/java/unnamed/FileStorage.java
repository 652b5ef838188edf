/*
 * Singleton that opens streams for files in a subfolder of a base folder. openOutput creates the
 * folder and the file as needed, and openInput reads from the same path layout.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileStorage {
    private static final FileStorage instance = new FileStorage();
    private String baseDir;

    public static FileStorage getInstance() {
        return instance;
    }

    /** The app's files folder, unless baseDir names another. */
    private String baseDir() {
        return baseDir != null ? baseDir : AppEnvironment2.getAppContext().getFilesDir().getPath();
    }

    public final OutputStream openOutput(String name, String fileName) throws IOException {
        // Both methods use the path base/name/fileName. A plain file with the folder's name is
        // deleted and replaced by a directory.
        String path = baseDir() + '/' + name;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        } else if (!dir.isDirectory()) {
            dir.delete();
            dir.mkdirs();
        }

        File file = new File(path, fileName);
        if (!file.exists()) {
            file.createNewFile();
        }

        // A FileOutputStream without append truncates existing content; the caller closes the
        // stream.
        return new FileOutputStream(file);
    }

    public final InputStream openInput(String name, String fileName) throws FileNotFoundException {
        return new FileInputStream(baseDir() + '/' + name + '/' + fileName);
    }
}

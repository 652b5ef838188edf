package unnamed;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Binary records kept as files under the app's files dir, one folder per storage type:
 * files/storage/<type>/<name>. Types in use: 4 history and search, 16 user info, 17 favorites,
 * and StorageArea ids.
 */
public final class FavoriteStorage {
    private FavoriteStorage() {
    }

    private static File getFile(Context context, int type, String name) {
        File dir = new File(new File(context.getFilesDir(), "storage"), String.valueOf(type));
        return new File(dir, name);
    }

    /**
     * Returns null when the record does not exist.
     */
    public static DataInputStream openInput(int type, String name) {
        File file = getFile(AppEnvironment2.getAppContext(), type, name);
        try {
            return new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * Replaces the record. Returns null when the file cannot be created.
     */
    public static DataOutputStream openOutput(int type, String name) {
        File file = getFile(AppEnvironment2.getAppContext(), type, name);
        file.getParentFile().mkdirs();
        try {
            return new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    public static void delete(Context context, int type, String name) {
        getFile(context, type, name).delete();
    }
}

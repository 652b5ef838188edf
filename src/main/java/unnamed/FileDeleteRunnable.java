/*
 * Deletes every path in the list from disk, casting each element to a String path. The manager
 * starts it on a new thread, so file removal stays off the caller's thread.
 */
package unnamed;

import java.io.File;
import java.util.List;

/**
 * Runnable for deleting files from a list.
 */
final class FileDeleteRunnable implements Runnable {
    final SavedPageManager2 manager;
    final List paths;

    FileDeleteRunnable(SavedPageManager2 manager, List paths) {
        this.manager = manager;
        this.paths = paths;
    }

    @Override
    public final void run() {
        for (Object obj : paths) {
            File file = new File((String) obj);
            file.delete();
        }
    }
}

package unnamed;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the pushed-content worker threads: daemon threads at background priority, so updates
 * never compete with the UI.
 */
public final class BackgroundThreadFactory implements ThreadFactory {

    @Override
    public final Thread newThread(final Runnable runnable) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                runnable.run();
            }
        }, "PushedContent");
        thread.setDaemon(true);
        return thread;
    }
}

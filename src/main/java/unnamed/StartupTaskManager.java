package unnamed;

import com.opera.base.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs deferred startup work on the UI thread, one task per main-looper message, so that drawing
 * and input get their turn between tasks. The queued task whose {@link RunnableCallback} is
 * declared first runs next.
 */
public final class StartupTaskManager {
    private static final StartupTaskManager instance = new StartupTaskManager();

    private final List<BaseRunnable> tasks = new ArrayList<>();
    private final Runnable runNext = new Runnable() {
        @Override
        public void run() {
            runNextTask();
        }
    };
    private boolean scheduled;

    private StartupTaskManager() {
    }

    public static StartupTaskManager getInstance() {
        return instance;
    }

    public synchronized void post(BaseRunnable task) {
        tasks.add(task);
        if (!scheduled) {
            scheduled = true;
            ThreadUtils.post(runNext);
        }
    }

    void runNextTask() {
        BaseRunnable next;
        synchronized (this) {
            next = tasks.get(0);
            for (BaseRunnable task : tasks) {
                if (task.callback.ordinal() < next.callback.ordinal()) {
                    next = task;
                }
            }
            tasks.remove(next);
            scheduled = !tasks.isEmpty();
            if (scheduled) {
                ThreadUtils.post(runNext);
            }
        }
        next.run();
    }
}

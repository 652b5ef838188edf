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

    private StartupTaskManager() {
    }

    public static StartupTaskManager getInstance() {
        return instance;
    }

    /**
     * Queues task and posts a main-looper message for it; each message runs the first task due and,
     * while tasks are left, posts the next one, so a message lost with an old looper loses no task.
     */
    public synchronized void post(BaseRunnable task) {
        tasks.add(task);
        ThreadUtils.post(runNext);
    }

    void runNextTask() {
        BaseRunnable next;
        synchronized (this) {
            if (tasks.isEmpty()) {
                return;
            }
            next = tasks.get(0);
            for (BaseRunnable task : tasks) {
                if (task.callback.ordinal() < next.callback.ordinal()) {
                    next = task;
                }
            }
            tasks.remove(next);
            if (!tasks.isEmpty()) {
                ThreadUtils.post(runNext);
            }
        }
        next.run();
    }
}

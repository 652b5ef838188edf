/*
 * Startup task that loads user scripts by starting a LoadThread at minimum priority, so the
 * loading runs off the thread that runs this task.
 */
package unnamed;

import android.content.Context;

final class LoadUserScriptsTask extends BaseRunnable {
    final Context context;
    final UserScriptManager manager;

    LoadUserScriptsTask(UserScriptManager manager, RunnableCallback cb, Context context) {
        super(cb);
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void run() {
        Thread t = new LoadThread(this);
        t.setPriority(1);
        t.start();
    }
}

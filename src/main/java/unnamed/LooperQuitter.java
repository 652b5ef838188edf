/*
 * Quits the looper of whatever thread runs it. When posted to the proxy handler, it ends that
 * handler thread.
 */
package unnamed;

import android.os.Looper;

final class LooperQuitter implements Runnable
{
    final ProxyThreadStopper parentTask;

    LooperQuitter(ProxyThreadStopper parentTask)
    {
        this.parentTask = parentTask;
    }

    @Override
    public final void run()
    {
        Looper.myLooper().quit();
    }
}

/*
 * On the main thread, queues a looper quit on the setup handler while the shared proxy thread is
 * alive, then clears the reference so that the next applyProxy starts a new thread.
 */
package unnamed;

final class ProxyThreadStopper implements Runnable
{
    final ProxySetupTask task;

    ProxyThreadStopper(ProxySetupTask task)
    {
        this.task = task;
    }

    @Override
    public final void run()
    {
        if (ProxyUtils2.proxyThread != null && ProxyUtils2.proxyThread.isAlive()) {
            task.handler.post(new LooperQuitter(this));
        }
        ProxyUtils2.proxyThread = null;
    }
}

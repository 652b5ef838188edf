/*
 * Body of the worker thread. It prepares a looper, publishes its handler to the manager, queues
 * the initial load request, and then blocks in Looper.loop processing requests.
 */
package unnamed;

import android.os.Looper;

public final class SavedPageWorker implements Runnable {

	final SavedPageManager manager;

	public SavedPageWorker(SavedPageManager manager) {
		this.manager = manager;
	}

	/** {@inheritDoc} */
	public final void run() {
		Looper.prepare();
		manager.workerHandler = new SavedPageWorkerHandler(this);

		manager.sendToWorker(SavedPageManager.MSG_WORKER_REQUEST_LOAD, false, null);

		Looper.loop();
	}
}

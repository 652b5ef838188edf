/*
 * Runnable posted by BootOverlayController.loadWithTimeout: it captures the boot fragment's view
 * through BitmapUtils with the stored inset and callback, then runs the optional follow-up.
 */
package unnamed;

final class PostAnimationTask implements Runnable {
	final BootOverlayController controller;
	final FilteredCallback callback;
	final int inset;
	final Runnable next;

	PostAnimationTask(BootOverlayController tab, FilteredCallback cb, int delay, Runnable followup) {
		super();
		controller = tab;
		callback = cb;
		inset = delay;
		next = followup;
	}

	@Override
	public final void run() {
		// Without a fragment nothing is captured and the callback is not called, but the follow-up
		// still runs.
		if (controller.bootFragment != null) {
			BitmapUtils.captureViewCropped(controller.bootFragment.getView(), callback, inset);
		}
		if (next != null) {
			next.run();
		}
	}
}

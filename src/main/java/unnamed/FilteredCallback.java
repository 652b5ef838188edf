/*
 * Wraps a load callback for BootOverlayController: while the controller is not closed, each
 * non-null result is posted as a TabLoaderBinding event and then handed to the wrapped callback.
 */
package unnamed;

final class FilteredCallback implements LoadCallback {
	private final LoadCallback delegate;
	final BootOverlayController controller;

	public FilteredCallback(BootOverlayController tab, LoadCallback callback) {
		this.controller = tab;
		this.delegate = callback;
	}

	@Override
	public final void onResult(PageLoadResult result) {
		// Results that arrive after the tab was closed are dropped
		if (!controller.closed) {
			if (result != null) {
				EventBus.post(new TabLoaderBinding(this.controller, result));
			}

			// A null delegate is allowed; the event is still posted.
			if (delegate != null) {
				delegate.onResult(result);
			}
		}
	}
}

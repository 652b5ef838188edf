/*
 * Event-bus subscriber that replaces the adapter's items with a fresh list of the root folder's
 * children, folders first and then files, and redraws the list.
 */
package unnamed;

final class SavedPageAdapterListener {

	final SavedPageAdapter adapter;

	SavedPageAdapterListener(SavedPageAdapter adapter) {
		this.adapter = adapter;
	}

	@Subscribe
	public final void onDataChanged(SavedPagesChangedEvent arg) {
		adapter.items = SavedPageManager2.getInstance().rootFolder
				.getAllChildren();
		adapter.notifyDataSetChanged();
	}

}

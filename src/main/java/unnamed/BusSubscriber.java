/*
 * Subscribes to the event bus and closes the owner's open popup dialog whenever a HideDialogsEvent
 * is posted.
 */
package unnamed;

final class BusSubscriber {
	final ItemTouchListener owner;

	private BusSubscriber(ItemTouchListener owner) {
		this.owner = owner;
	}

	BusSubscriber(ItemTouchListener owner, byte b) {
		this(owner);
	}

	@Subscribe
	public final void onEvent(HideDialogsEvent event) {
		owner.dismissPopup();
	}
}

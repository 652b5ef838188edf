/*
 * Bus subscriber created by AddFavoriteItem. On any LoginEvent, and on a NamedEvent named
 * "add_fav_notify_enabled", it posts a StringEvent carrying the owner's URL so StringEvent
 * subscribers can update that tile. Other setting names are ignored.
 */
package unnamed;

final class AddFavoriteListener {
	final AddFavoriteItem owner;

	private AddFavoriteListener(AddFavoriteItem owner) {
		this.owner = owner;
	}

	AddFavoriteListener(AddFavoriteItem owner, byte unused) {
		this(owner);
	}

	@Subscribe
	public final void onLoginChanged(LoginEvent event) {
		String url = this.owner.getUrl();
		StringEvent stringEvent = new StringEvent(url);
		EventBus.post(stringEvent);
	}

	@Subscribe
	public final void onSettingChanged(NamedEvent event) {
		String name = event.name;
		String preference = "add_fav_notify_enabled";
		boolean equals = preference.equals(name);
		if (equals) {
			String url = this.owner.getUrl();
			StringEvent stringEvent = new StringEvent(url);
			EventBus.post(stringEvent);
		}
	}
}

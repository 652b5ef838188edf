/*
 * Event-bus subscriber that copies a RefreshEvent's page fields into SavedPageManager2 and then
 * refreshes the saved-page view.
 */
package unnamed;

final class EventForwarder {
    final SavedPageManager2 owner;

    private EventForwarder(SavedPageManager2 owner) {
        this.owner = owner;
    }

    // Package-visible constructor; the extra parameter only distinguishes the signature.
    EventForwarder(SavedPageManager2 owner, byte marker) {
        this(owner);
    }

    @Subscribe
    public final void onRefreshEvent(RefreshEvent event) {
        // The update comes first so that the refresh shows the new values.
        SavedPageManager2.updateSavedPage(owner, event.pageId, event.title, event.url, event.path, event.time);
        owner.refreshSavedPageView();
    }
}

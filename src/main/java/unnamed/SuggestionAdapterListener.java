/*
 * Handles SavedPageManager2 changes. A general change refreshes the saved-page list adapter when a
 * fragment and view exist. An added page is put into its parent folder and indexed by id, and then
 * the header is refreshed.
 */
package unnamed;

final class SuggestionAdapterListener implements SavedPageListener {
    final SavedPageManager2 owner;

    private SuggestionAdapterListener(SavedPageManager2 owner) {
        this.owner = owner;
    }

    // Package-visible constructor; the extra parameter only distinguishes the signature.
    SuggestionAdapterListener(SavedPageManager2 owner, byte marker) {
        this(owner);
    }

    @Override
    public final void onChanged() {
        // Either the fragment or its view may be absent, and then nothing happens.
        if (owner.fragment != null) {
            SavedPageFragment fragment = owner.fragment;
            if (fragment.savedPageView != null) {
                fragment.savedPageView.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onPageAdded(SavedPage savedPage) {
        ((SavedPageFolder) owner.getItem(savedPage.parent)).addChild(savedPage);
        owner.itemsById.put(savedPage.getId(), savedPage);
        owner.refreshHeader();
    }
}

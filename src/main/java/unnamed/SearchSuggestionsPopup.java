package unnamed;

import android.content.Context;

/**
 * The suggestion dropdown of the search view; unlike the omnibox one it follows night mode.
 */
final class SearchSuggestionsPopup extends SuggestionsPopup {
    SearchSuggestionsPopup(Context context, SuggestionsAdapter adapter, boolean wrapContent) {
        super(context, adapter, wrapContent);
    }

    @Override
    public final void onNightModeChanged(boolean nightMode) {
        if (this.contentView instanceof NightModeAware) {
            ((NightModeAware) this.contentView).setNightMode(nightMode);
        }
        this.listView.invalidateViews();
    }
}

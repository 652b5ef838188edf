package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.opera.android.OperaMainActivity;
import com.opera.android.settings.SettingsManager;

/**
 * The omnibox dropdown. While the user types in the action bar's text field, the suggestion rows
 * for the text show in a popup under the bar. A row opens its page (or searches its query), its go
 * arrow puts its text in the field for editing, and the keyboard's go key opens the typed text when
 * it is a URL, else searches for it with the omnibar's engine.
 */
public final class OmniboxDropdown implements TextWatcher, TextView.OnEditorActionListener, SuggestionSource {
    private final OperaMainActivity activity;
    private final EditText field;
    public final SuggestionsAdapter adapter;
    /** Shown while there is text to suggest for; null while hidden. */
    public SuggestionsPopup popup;

    public OmniboxDropdown(OperaMainActivity activity, EditText field) {
        this.activity = activity;
        this.field = field;
        // Loads the engines and registers their pushed config before any push arrives.
        SearchEngineManager.getInstance();
        this.adapter = new SuggestionsAdapter(this, SearchEngineManager.getProvider(SearchScope.OMNI_BAR));
        field.addTextChangedListener(this);
        field.setOnEditorActionListener(this);
        EventDispatcher.register(this);
    }

    /**
     * The dropdown's bar, tapped while typing, shows the engine picker above it; a picked engine
     * becomes the omnibar's.
     */
    @EventHandler
    public void onShowSearch(ShowSearchEvent event) {
        if (this.popup != null && this.popup.contentView.findViewById(R.id.search_engine_panel) == null) {
            ViewGroup content = (ViewGroup) this.popup.contentView;
            content.addView(LayoutInflater.from(this.activity).inflate(R.layout.search_engine_panel, content, false),
                    content.getChildCount() - 1);
        }
    }

    /**
     * The dropdown's bar tapped while not typing, or a tap on the list's empty area, leaves the
     * dropdown for the main menu (the screen that OperaMenuEvent opens).
     */
    @EventHandler
    public void onShowMenu(ShowMenuEvent event) {
        hide();
        this.activity.unfocusUrlField();
        this.activity.onOperaMenu();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Only typing asks for suggestions: text set while the field is not focused (the page's URL)
     * does not. Typed text makes the action button a Go button.
     */
    @Override
    public void afterTextChanged(Editable text) {
        if (!this.field.hasFocus()) {
            return;
        }
        this.activity.mActionBar.setActionButton(ActionButtonType.Go);
        if (text.length() == 0) {
            hide();
            return;
        }
        if (this.popup == null) {
            this.popup = SuggestionsPopup.create(this.activity, this.adapter, true, false);
        }
        this.adapter.search(text.toString(), SearchScope.OMNI_BAR);
        this.popup.showAt(this.activity.getOperaActionBar());
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        String text = this.field.getText().toString().trim();
        if (text.length() > 0) {
            open(text, !UrlUtils2.isNavigableUrl(text));
        }
        return true;
    }

    @Override
    public void onSuggestionClick(SearchResult result) {
        open(result.isSearchQuery() ? result.getText() : result.getUrl(), result.isSearchQuery());
    }

    @Override
    public void onSuggestionGo(SearchResult result) {
        this.field.setText(result.getText());
        this.field.setSelection(this.field.length());
    }

    public void hide() {
        if (this.popup != null) {
            this.popup.hide();
            this.popup = null;
        }
    }

    /**
     * A search goes to the omnibar's engine; outside private mode the query is kept in the saved
     * search queries.
     */
    private void open(String text, boolean search) {
        hide();
        this.activity.unfocusUrlField();
        if (search) {
            String url = SearchEngineManager.getProvider(SearchScope.OMNI_BAR).getActiveSearchEngine()
                    .buildSearchUrl(text, !SettingsManager.getInstance().getBooleanValue("private_mode"));
            this.activity.onGo(url, OpenSource.SearchQuery);
        } else {
            this.activity.onGo(text, OpenSource.Typed);
        }
    }
}

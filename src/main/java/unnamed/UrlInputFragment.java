package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user type a site's address, and optionally a title, to add it to the speed dial from
 * the add-favorite screen. The address field completes from that screen's suggestions. Adding
 * closes this screen and runs onAdded (which closes the add-favorite screen).
 */
public final class UrlInputFragment extends BaseFragment implements View.OnClickListener {
    private final FavoriteSuggestionAdapter suggestions;
    private final Runnable onAdded;
    private AutoCompleteTextView urlField;
    private EditText titleField;

    public UrlInputFragment(FavoriteSuggestionAdapter suggestions, Runnable onAdded) {
        this.suggestions = suggestions;
        this.onAdded = onAdded;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        List<String> urls = new ArrayList<String>();
        for (Suggestion suggestion : this.suggestions.getAllSuggestions()) {
            urls.add(suggestion.url);
        }

        this.urlField = new AutoCompleteTextView(inflater.getContext());
        this.urlField.setSingleLine(true);
        this.urlField.setHint("http://");
        this.urlField.setAdapter(new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_dropdown_item_1line, urls));
        root.addView(this.urlField);

        this.titleField = new EditText(inflater.getContext());
        this.titleField.setSingleLine(true);
        root.addView(this.titleField);

        Button add = new Button(inflater.getContext());
        add.setText(R.string.ok);
        add.setOnClickListener(this);
        root.addView(add);
        return root;
    }

    /**
     * Adds the typed address (with "http://" when it has no scheme); without a title, the address
     * names the favorite. An empty address does nothing.
     */
    @Override
    public void onClick(View view) {
        String url = UrlUtils.fixUrl(this.urlField.getText().toString(), true);
        if (TextUtils.isEmpty(url)) {
            return;
        }

        String title = this.titleField.getText().toString().trim();
        int id = PushedFavoriteManager.getInstance().addFavoriteByTitle(url, url, title);
        NewNotificationTracker.getInstance().markNotified(id);
        KeyboardUtils.hideKeyboard(this.urlField);
        close();
        this.onAdded.run();
    }
}

/*
 * A search input made of an ObservableEditText with clear and back buttons, which reports text
 * changes and close requests to a SearchCallback set by its owner. onFinishInflate wires the
 * listeners. Each edit shows or hides the clear button and sends the full text on. The back key
 * first hides the keyboard when keyboardShown is set; only the next press asks the callback to
 * close. onFocusChanged saves the window flags when show is true and restores them with
 * ADJUST_RESIZE when it is false.
 */
package com.opera.android.bookmarkhistory;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.opera.android.R;
import com.opera.android.custom_views.ObservableEditText;
import com.opera.android.nightmode.NightModeFrameLayout;

import unnamed.EditTextListener;
import unnamed.FocusListener;
import unnamed.KeyboardUtils;
import unnamed.SoftInputMode;
import unnamed.SearchCallback;

public class SearchBar extends NightModeFrameLayout implements TextWatcher,
                                                               View.OnClickListener,
                                                               EditTextListener
{
    public ObservableEditText editText;
    /**
     * BookmarkHistoryView registers this on the EventBus only while search is active.
     */
    final FocusListener focusListener = new FocusListener(this, (byte) 0);
    /**
     * Null while search is closed, so every notification checks it first.
     */
    SearchCallback callback;
    /**
     * Set from outside through setKeyboardShown and cleared when the keyboard is hidden here or by
     * the owner.
     */
    boolean keyboardShown;
    private View clearButton;
    private TextView backButton;

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static ObservableEditText getEditText(SearchBar searchBar) {
        return searchBar.editText;
    }

    /**
     * Returns the value it just assigned.
     */
    public static boolean setKeyboardShown(SearchBar searchBar, boolean val) {
        return searchBar.keyboardShown = val;
    }

    private void notifyBack() {
        if (this.callback != null) {
            this.callback.onSearchClosed();
        }
    }

    public final void focusEditText() {
        this.editText.setCursorVisible(true);
        KeyboardUtils.showKeyboard(this.editText);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void onFocusChanged(boolean show) {
        // Requires the context to be an Activity, or the cast fails.
        Activity activity = (Activity) this.getContext();
        if (show) {
            KeyboardUtils.saveWindowFlags();
        }

        Editable content = this.editText.getText();
        // Puts the cursor at the end when show is true and at the start otherwise; for "abc" that
        // is 3 or 0.
        Selection.setSelection(content, show ? this.editText.length() : 0);

        if (!show) {
            KeyboardUtils.restoreWindowFlags(activity.getWindow(), SoftInputMode.ADJUST_RESIZE);
        }
    }

    @Override
    public final void onBackKey() {
        // The first back press only hides the keyboard and clears the flag; a later press reaches
        // notifyBack.
        if (this.keyboardShown) {
            KeyboardUtils.hideKeyboard(this.editText);
            this.keyboardShown = false;
        } else {
            this.notifyBack();
        }
    }

    @Override
    public final void onPaste() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_clear_button:
                // Clearing fires onTextChanged, which hides the clear button and sends an empty
                // query; the field is then refocused with the keyboard shown.
                this.editText.setText("");
                this.focusEditText();
                break;
            case R.id.search_back_button:
                this.notifyBack();
                break;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.editText = (ObservableEditText) this.findViewById(R.id.search_edit_text);
        // Focus, back key and paste events from the edit text arrive through this listener.
        this.editText.listener = this;
        this.editText.addTextChangedListener(this);
        this.backButton = (TextView) this.findViewById(R.id.search_back_button);
        this.backButton.setOnClickListener(this);
        this.clearButton = this.findViewById(R.id.search_clear_button);
        this.clearButton.setOnClickListener(this);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // TextUtils.isEmpty treats null and zero-length text alike.
        if (TextUtils.isEmpty(s)) {
            // Hide clear button since input field is empty
            this.clearButton.setVisibility(View.GONE);
        } else {
            // Show clear button
            this.clearButton.setVisibility(View.VISIBLE);
        }

        String searchQuery = s.toString();
        // The whole current text is sent each time, not only the changed range.
        if (this.callback != null) {
            this.callback.onQueryChanged(searchQuery);
        }
    }
}

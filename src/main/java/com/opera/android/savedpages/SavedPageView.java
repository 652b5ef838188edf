/*
 * Hosts the saved-page list. onFinishInflate wires a ListView with an empty view, a header and
 * footer that cannot be selected, and an adapter built from all children of SavedPageManager2's
 * root folder. Item clicks and long clicks go to that manager. The hint appears in two places, the
 * list header and the empty view: updateHint fills both, and setHintEnabled acts only on the one
 * currently shown, judged by whether the adapter is empty. The first two characters of the hint
 * carry an accent color chosen by night mode, which is cached in nightModeOn and rechecked when
 * the hint is re-enabled.
 */
package com.opera.android.savedpages;

import com.opera.android.R;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.opera.android.nightmode.NightModeFrameLayout;
import com.opera.android.nightmode.NightModeTextView;
import com.opera.android.settings.SettingsManager;

import unnamed.SavedPageAdapter;
import unnamed.SavedPageManager2;

public class SavedPageView extends NightModeFrameLayout {

    private ListView listView;
    public SavedPageAdapter adapter;
    public View loadingView;
    private View headerView;
    private View emptyHintView;

    /**
     * Night-mode setting in force when the accent span was last applied. setHintEnabled compares
     * it with the current setting to decide whether to recolor.
     */
    private boolean nightModeOn;
    /**
     * Styled hint shared by the header and the empty view. setHintEnabled switches the label
     * between it and its plain string form.
     */
    private SpannableString hintText;
    private static final int accentColor = Color.parseColor("#0084d9");
    private static final int nightAccentColor = Color.parseColor("#093f64");

    public SavedPageView(Context context) {
        super(context);
    }
    public SavedPageView(Context context, AttributeSet attrs) { super(context, attrs); }
    public SavedPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Needs headerView and emptyHintView, which onFinishInflate sets. It shows the icon and
     * divider, sends icon clicks to the manager's fragment, and builds the label from the
     * saved_page_hint string with text as its argument. The span covers characters 0 to 2, so the
     * formatted string must be at least two characters long for that range to be valid.
     */
    private void setupHintView(View headerView, String text) {
        View hintIcon = headerView.findViewById(R.id.saved_page_hint_icon);
        hintIcon.setVisibility(View.VISIBLE);
        hintIcon.setOnClickListener(SavedPageManager2.getInstance().fragment);

        nightModeOn = SettingsManager.getInstance().getBooleanValue("night_mode");
        View hintLabel = headerView.findViewById(R.id.saved_page_hint_label);
        hintText = new SpannableString(getResources().getString(R.string.saved_page_hint, text));
        hintText.setSpan(new ForegroundColorSpan(nightModeOn ? nightAccentColor : accentColor), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((NightModeTextView) hintLabel).setText(hintText);

        headerView.findViewById(R.id.saved_page_hint_divider).setVisibility(VISIBLE);
    }

    /**
     * A null text hides only the empty-view hint. The header hint keeps whatever it showed before.
     */
    public final void updateHint(String text) {
        if (text != null) {
            setupHintView(headerView, text);
            setupHintView(emptyHintView, text);
            emptyHintView.setVisibility(VISIBLE);
        } else {
            emptyHintView.setVisibility(GONE);
        }
    }

    public final void setHintEnabled(boolean enabled) {
        // Only the hint currently on screen is changed: the empty view's copy when the list has no
        // items, otherwise the header's copy.
        View hintView = adapter.isEmpty() ? emptyHintView : headerView;
        View hintIcon = hintView.findViewById(R.id.saved_page_hint_icon);
        // setupHintView is the only code here that makes the icon visible, so a hint it never set
        // up is skipped.
        if (hintIcon.getVisibility() == View.VISIBLE) {
            hintIcon.setEnabled(enabled);
            hintView.findViewById(R.id.saved_page_hint_container).setEnabled(enabled);
            NightModeTextView hintLabel = (NightModeTextView) hintView.findViewById(R.id.saved_page_hint_label);
            hintLabel.setEnabled(enabled);
            // The span is recolored only when enabling. While the hint is disabled the label shows
            // the plain string, so a stale color is never on screen.
            if (enabled && nightModeOn != SettingsManager.getInstance().getBooleanValue("night_mode")) {
                nightModeOn = SettingsManager.getInstance().getBooleanValue("night_mode");
                hintText.setSpan(new ForegroundColorSpan(nightModeOn ? nightAccentColor : accentColor), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Passing the String form drops the span, so a disabled hint shows no accent color.
            hintLabel.setText(enabled ? hintText : hintText.toString());
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        listView = (ListView) findViewById(R.id.saved_page_list_view);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        ViewGroup emptyView = (ViewGroup) findViewById(R.id.saved_page_empty_view);
        emptyHintView = emptyView.findViewById(R.id.saved_page_empty_hint);
        listView.setEmptyView(emptyView);

        // The header is inflated against the list so it gets list layout params, but it is not
        // attached. It is added before setAdapter, as older ListView versions require. The false
        // flag makes it unselectable as an item.
        headerView = inflater.inflate(R.layout.saved_page_header_hint, listView, false);
        listView.addHeaderView(headerView, null, false);

        View footerView = inflater.inflate(R.layout.saved_page_footer_hint, listView, false);
        listView.addFooterView(footerView, null, false);

        loadingView = findViewById(R.id.saved_page_loading_view);
        adapter = new SavedPageAdapter(SavedPageManager2.getInstance().rootFolder.getAllChildren());
        listView.setAdapter(adapter);
        // Starts the list at the first row below the header.
        listView.setSelectionAfterHeaderView();
        listView.setOnItemClickListener(SavedPageManager2.getInstance());
        listView.setOnItemLongClickListener(SavedPageManager2.getInstance());
    }
}

/*
 * Shows one URL suggestion row: bind stores the listener and result, fills the icon, title and
 * URL, and makes both the row and a secondary button click targets. A click on that button calls
 * onSuggestionGo, and any other click calls onSuggestionClick. bind must run before setText or
 * onClick, which use the stored fields.
 */
package com.opera.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.SearchResult;
import unnamed.SuggestionItemView2;
import unnamed.SuggestionSource;
import unnamed.UrlUtils2;

public class URLSuggestionView extends SuggestionItemView2 implements android.view.View.OnClickListener {

    private SuggestionSource suggestionListener;

    private SearchResult suggestion;

    public URLSuggestionView(Context context) {
        super(context);
    }

    public URLSuggestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public URLSuggestionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void bind(SuggestionSource suggestionlistener, SearchResult suggestion, boolean isSelected) {
        suggestionListener = suggestionlistener;
        this.suggestion = suggestion;
        ImageView imageview = (ImageView)findViewById(2131558653);
        ImageView imageview1 = (ImageView)findViewById(2131558657);
        TextView textview = (TextView)findViewById(2131558655);
        TextView textview1 = (TextView)findViewById(2131558656);
        imageview.setImageResource(getIconResource(suggestion, isSelected));
        textview.setText(suggestion.getTitle());
        // User info in the URL is masked before display, and the secondary text color follows the
        // selection state.
        textview1.setText(UrlUtils2.maskUserInfo(suggestion.getUrl()));
        imageview1.setImageResource(2130837539);
        imageview1.setOnClickListener(this);
        setOnClickListener(this);
        textview.setTextColor(getTextColor(isSelected));
        textview1.setTextColor(getSecondaryTextColor(isSelected));
        setIconBackground(isSelected);
    }

    @Override
    public final void setText(CharSequence charsequence) {
        // Highlights the typed text within the title of the stored suggestion.
        highlight((TextView)findViewById(2131558655), charsequence, suggestion.getTitle());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == 2131558657) {
            suggestionListener.onSuggestionGo(suggestion);
        } else {
            suggestionListener.onSuggestionClick(suggestion);
        }
    }
}

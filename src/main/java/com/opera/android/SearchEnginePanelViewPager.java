/*
 * Shows the search engines as swipeable pages through a pager adapter, and passes each engine
 * reported to onEngineSelected on to the shared SearchEngineManager under the omnibar scope.
 */
package com.opera.android;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import unnamed.EngineSelectedListener;
import unnamed.SearchEngine;
import unnamed.SearchEngineManager;
import unnamed.SearchEnginePagerAdapter;
import unnamed.SearchScope;

/**
 * The engine picker panel: pages of eight engine icons; tapping one makes it the omnibar's engine.
 */
public class SearchEnginePanelViewPager extends ViewPager implements EngineSelectedListener {
    public SearchEnginePanelViewPager(Context context) {
        super(context);
    }

    public SearchEnginePanelViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The adapter is created only once inflation finishes, so both constructors get it, and
        // this view is passed to it twice.
        setAdapter(new SearchEnginePagerAdapter(this, this));
    }

    @Override
    public void onEngineSelected(SearchEngine engine) {
        // The pager keeps no selection of its own; the manager holds it.
        SearchEngineManager.getInstance().setSelectedEngine(engine, SearchScope.OMNI_BAR);
    }
}

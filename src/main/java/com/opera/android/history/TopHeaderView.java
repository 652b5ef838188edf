/*
 * A scroll view over a vertical container of history sections that keeps each section's header
 * stuck to the top of the visible area while that section scrolls past. Header positions are
 * recomputed on every scroll and size change, and on demand through the static refreshHeaders. A
 * hierarchy listener is attached to the container once it is inflated.
 */
package com.opera.android.history;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.opera.android.custom_views.ObservableScrollView;

import unnamed.HeaderHierarchyListener;

public class TopHeaderView extends ObservableScrollView {
    private LinearLayout sectionContainer;
    private final ViewGroup.OnHierarchyChangeListener hierarchyListener;

    public TopHeaderView(final Context context) {
        super(context);
        this.hierarchyListener = new HeaderHierarchyListener(this);
    }

    public TopHeaderView(final Context context, final AttributeSet set) {
        super(context, set);
        this.hierarchyListener = new HeaderHierarchyListener(this);
    }

    public TopHeaderView(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        this.hierarchyListener = new HeaderHierarchyListener(this);
    }

    // Keeps each section header pinned to the top of its section while scrolling.
    private void initialize() {
        for (int i = 0; i < this.sectionContainer.getChildCount(); ++i) {
            // In each child this looks up the view with the id the section view handles in its own
            // onClick, and only moves it if it is an OupengHistorySectionView.
            final View viewById = this.sectionContainer.getChildAt(i).findViewById(2131559132);
            if (viewById instanceof OupengHistorySectionView) {
                final View view = (View) viewById.getParent();
                // n is how far the top of the viewport lies below the top of the header's parent;
                // setY is relative to that parent.
                final float n = this.getScrollY() - view.getY();
                if (n < 0.0f) {
                    viewById.setY(0.0f);
                } else if (n >= view.getHeight() - viewById.getHeight()) {
                    // Example with a parent at y 400 that is 300 tall and a 50-tall header:
                    // scrollY 350 gives n -50 and y 0, scrollY 500 gives y 100, and scrollY 700
                    // gives n 300, past 250, so y is clamped to 250 and the header leaves with its
                    // section.
                    final int n2 = view.getHeight() - viewById.getHeight();
                    // The clamped position is written only when it differs, which avoids repeated
                    // setY calls while scrolling on past the section.
                    if (n2 != viewById.getY()) {
                        viewById.setY((float) n2);
                    }
                } else {
                    viewById.setY(n);
                }
            }
        }
    }

    public static void refreshHeaders(final TopHeaderView topHeaderView) {
        topHeaderView.initialize();
    }

    public static LinearLayout getSectionContainer(final TopHeaderView topHeaderView) {
        return topHeaderView.sectionContainer;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        (this.sectionContainer = (LinearLayout) this.findViewById(2131559127)).setOnHierarchyChangeListener(this.hierarchyListener);
    }

    @Override
    public void onScrollChanged(final int n, final int n2, final int n3, final int n4) {
        // Headers are repositioned before the superclass handles the scroll change.
        this.initialize();
        super.onScrollChanged(n, n2, n3, n4);
    }

    @Override
    protected void onSizeChanged(final int n, final int n2, final int n3, final int n4) {
        this.initialize();
        super.onSizeChanged(n, n2, n3, n4);
    }
}

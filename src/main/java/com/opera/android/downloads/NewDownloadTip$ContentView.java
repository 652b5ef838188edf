/*
 * Round progress view for the download tip. On each progress update it lays itself out again as a
 * square whose side is its measured width. It keeps its horizontal centre, and if its bottom edge
 * would pass the parent's height minus a margin, it moves up to sit on that line.
 */
package com.opera.android.downloads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import unnamed.RingProgressView;

public class NewDownloadTip$ContentView extends RingProgressView {
    private int margin;

    public NewDownloadTip$ContentView(Context context) {
        super(context);
        init();
    }

    public NewDownloadTip$ContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewDownloadTip$ContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        margin = getResources().getDimensionPixelSize(2131492951);
    }

    @Override
    public final void onProgressUpdate() {

        // The parent is cast to ViewGroup, so this view must be attached to one when progress
        // updates.
        int parentHeight = ((ViewGroup) getParent()).getHeight();
        int supportedBottom = parentHeight - margin;

        int r = getMeasuredWidth() / 2;
        int cx = (getRight() + getLeft()) / 2;
        // Example: parent height 1000 and margin 50 give supportedBottom 950. A width of 100 gives
        // r 50. If the bottom is 980, which is greater than 950, then cy is 900 and the new bounds
        // run from 850 to 950. Otherwise cy stays at the current vertical centre.
        int cy = getBottom() > supportedBottom ? supportedBottom - r : (getTop() + getBottom()) / 2;

        layout(cx - r, cy - r, cx + r, cy + r);
    }

}

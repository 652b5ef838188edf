/*
 * Lays out the download tip container. While the tip's content view exists and its started flag is
 * false, the container places that view in its bottom-right corner, inset by two dimension
 * resources, and skips the normal RelativeLayout pass. In every other case it lays out its
 * children through RelativeLayout.
 */
package com.opera.android.downloads;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import unnamed.AppEnvironment2;

public class NewDownloadTip$Container extends RelativeLayout {


    public NewDownloadTip$Container(Context context) {
        super(context);
    }

    public NewDownloadTip$Container(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewDownloadTip$Container(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // In this branch super.onLayout is not called, so no other child is positioned during this
        // pass.
        if (NewDownloadTip.getContentView() != null && !NewDownloadTip.getContentView().started) {
            int width = getWidth();
            int height = getHeight();

            int contentWidth = NewDownloadTip.getContentView().getMeasuredWidth();
            int contentHeight = NewDownloadTip.getContentView().getMeasuredHeight();

            Resources res = AppEnvironment2.getAppContext().getResources();
            int marginHorizontal = res.getDimensionPixelSize(2131492953);
            int marginVertical = res.getDimensionPixelSize(2131492952);

            // Measured sizes are used, so the content view must already have been measured.
            // Example: width 1080, horizontal margin 40 and content width 120 give right 1040 and
            // left 920. Height 1920, vertical margin 60 and content height 120 give bottom 1860
            // and top 1740.
            int contentRight = width - marginHorizontal;
            int contentLeft = contentRight - contentWidth;
            int contentBottom = height - marginVertical;
            int contentTop = contentBottom - contentHeight;

            NewDownloadTip.getContentView().layout(contentLeft, contentTop, contentLeft + contentWidth, contentTop + contentHeight);
        } else {
            super.onLayout(changed, l, t, r, b);
        }
    }
}

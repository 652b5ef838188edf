/*
 * ListView that can pad its content with empty footer rows and report taps outside any item.
 * Attributes enable footers with a row height. onMeasure works out how many footer rows fit and
 * passes the empty-row count to the FooterAdapter that wraps whatever adapter setAdapter receives.
 * dispatchTouchEvent notes a down outside every row and fires footerListener on the matching up.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;

import com.opera.android.nightmode.NightModeListView;

import unnamed.DeviceUtils;
import unnamed.FooterAdapter;
import unnamed.FooterClickListener;
import unnamed.ResourceIds;

public class OperaListView extends NightModeListView {

  /**
   * The larger screen dimension, computed once when the class loads; it caps the footer area.
   */
  private static final int maxFooterHeight = Math.max(
      DeviceUtils.getScreenSize().x, DeviceUtils.getScreenSize().y
  );

  public FooterClickListener footerListener;

  private FooterAdapter footerAdapter;

  private boolean footersEnabled;

  private int footerHeight;

  private int footerCount;

  private boolean pendingEmptyClick;

  public OperaListView(Context context) {
    super(context);
  }

  public OperaListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs);
  }

  public OperaListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    readAttributes(context, attrs);
  }

  public static int getFooterHeight(OperaListView listView) {
    return listView.footerHeight;
  }

  private void readAttributes(Context context, AttributeSet attrs) {
    // Step 1: Read the attributes.
    TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.OperaListView);
    footersEnabled = a.getBoolean(
        0, false
    );
    if (footersEnabled) {
      footerHeight = a.getDimensionPixelSize(
          1, 0
      );

      // A zero or negative height disables footers, which also keeps onMeasure from dividing by
      // zero.
      if (footerHeight <= 0) {
        footersEnabled = false;
      }
    }
    a.recycle();

    // Step 2: Configure the list.
    setFooterDividersEnabled(true);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    boolean handled = super.dispatchTouchEvent(event);
    if (footerListener != null) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          // Runs after the superclass has dispatched the event; INVALID_POSITION means the down
          // hit no row.
          int position = pointToPosition((int) event.getX(), (int) event.getY());
          pendingEmptyClick = position == INVALID_POSITION;
          break;
        case MotionEvent.ACTION_UP:
          if (pendingEmptyClick) {
            pendingEmptyClick = false;
            footerListener.onFooterClick();
          }
          break;
        case MotionEvent.ACTION_CANCEL:
          pendingEmptyClick = false;
          break;
      }
    }
    return handled;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (footersEnabled) {
      // Ceiling division, capped by the screen size. Example: measured height 1000, footer 96
      // gives 1095 / 96 = 11 rows; with 5 items, 6 empty footers.
      footerCount = Math.min(getMeasuredHeight() + footerHeight - 1, maxFooterHeight)
                    / footerHeight;
      if (footerAdapter != null) {
        int nrOfEmptyFooters = Math.max(0, footerCount - footerAdapter.wrappedAdapter.getCount());
        // The observer is only notified when the count really changes, so a measure pass that
        // changes nothing does not set off another data update.
        if (nrOfEmptyFooters != footerAdapter.emptyFooterCount) {
          footerAdapter.emptyFooterCount = nrOfEmptyFooters;
          if (footerAdapter.observer != null) {
            footerAdapter.observer.onChanged();
          }
        }
      }
    }
  }

  @Override
  public void setAdapter(ListAdapter adapter) {
    // A new wrapper is made on every call, so the list always gets a FooterAdapter.
    footerAdapter = new FooterAdapter(this, adapter);
    super.setAdapter(footerAdapter);
  }

}

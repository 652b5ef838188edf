/*
 * A horizontally scrolling strip of tabs kept in step with a ViewPager. setViewPager builds one
 * tab per adapter page inside tabStrip, gives every tab one shared TabClickListener and installs a
 * TabPageChangeListener on the pager. The static getters and setters expose selectionOffset,
 * selectedPosition, scrollToTab and the private fields to code outside the class. scrollToTab
 * turns a tab index and a pixel offset into a horizontal scroll position, and onAttachedToWindow
 * scrolls to the pager's current page. tabViewLayoutId, tabViewTextViewId, distributeEvenly and
 * textClipping affect only tabs built by a later setViewPager call.
 */
package com.opera.newsflow.custom_views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.Pair2;
import unnamed.TabClickListener;
import unnamed.TabSelectListener;
import unnamed.TabPageChangeListener;
import unnamed.TabStrip;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

public class SlidingTabLayout extends HorizontalScrollView {
	public final TabStrip tabStrip;
	public boolean distributeEvenly;
	public int tabViewLayoutId;
	public int tabViewTextViewId;
	public boolean textClipping;
	public TabSelectListener tabSelectListener;
	private SparseArray<String> contentDescriptions;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageChangeListener;
	private int titleOffset;
	private float selectionOffset;
	private int selectedPosition;

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.selectionOffset = 0.0f;
		this.selectedPosition = 0;
		this.contentDescriptions = new SparseArray<>();
		setHorizontalScrollBarEnabled(false);
		setFillViewport(false);
		// 24 dp in pixels, for example 72 px at density 3; scrollToTab subtracts it from the
		// target position.
		this.titleOffset = (int) (24.0f * getResources().getDisplayMetrics().density);
		this.tabStrip = new TabStrip(context);
		// -2 is WRAP_CONTENT on both axes, so the strip can grow wider than this view and be
		// scrolled.
		addView(this.tabStrip, -2, -2);
	}

	public static float setSelectionOffset(SlidingTabLayout slidingTabLayout, float offset) {
		slidingTabLayout.selectionOffset = offset;
		return offset;
	}

	private void scrollToTab(int tabIndex, int positionOffset) {
		int childCount = this.tabStrip.getChildCount();
		// An empty strip or an out-of-range index is ignored.
		if (childCount != 0 && tabIndex >= 0 && tabIndex < childCount) {
			View selectedChild = this.tabStrip.getChildAt(tabIndex);
			if (selectedChild != null) {
				int targetScrollX = selectedChild.getLeft() + positionOffset;
				// The first tab with no offset scrolls straight to its left edge without the
				// centring below.
				if (tabIndex > 0 || positionOffset > 0) {
					int scrollBase = (targetScrollX - this.titleOffset) - (getWidth() / 2);
					float left = (float) selectedChild.getLeft();
					float right = (float) selectedChild.getRight();
					View nextChild = this.tabStrip.getChildAt(this.selectedPosition + 1);
					// Interpolate the tab bounds towards the next tab while a page swipe is in progress
					if (this.selectionOffset > 0.0f && this.selectedPosition < this.tabStrip.getChildCount() - 1 && nextChild != null) {
						float nextLeft = (float) nextChild.getLeft();
						float nextRight = (float) nextChild.getRight();
						float offset = this.selectionOffset;
						// Linear blend: with selectionOffset 0.25, a tab at 100..200 and its
						// neighbour at 200..320 give left 125 and right 230. The neighbour is
						// taken from selectedPosition, not tabIndex.
						left = (nextLeft * offset) + ((1.0f - offset) * left);
						right = (nextRight * offset) + (right * (1.0f - offset));
					}
					Pair2<Float, Float> bounds = new Pair2<>(left, right);
					// Half the tab width is added to scrollBase. Example: width 1000, titleOffset
					// 72, tab at 1200..1400, offset 0 and selectionOffset 0: scrollBase = 1200 -
					// 72 - 500 = 628, result 100 + 628 = 728.
					targetScrollX = (int) (((Float) bounds.second - (Float) bounds.first) / 2.0f + scrollBase);
				}
				scrollTo(targetScrollX, 0);
			}
		}
	}

	public static int setSelectedPosition(SlidingTabLayout slidingTabLayout, int position) {
		slidingTabLayout.selectedPosition = position;
		return position;
	}

	public static TabStrip getTabStrip(SlidingTabLayout slidingTabLayout) {
		return slidingTabLayout.tabStrip;
	}

	public static void requestScrollToTab(SlidingTabLayout slidingTabLayout, int tabIndex, int positionOffset) {
		slidingTabLayout.scrollToTab(tabIndex, positionOffset);
	}

	public static ViewPager.OnPageChangeListener getPageChangeListener(SlidingTabLayout slidingTabLayout) {
		return slidingTabLayout.pageChangeListener;
	}

	public static ViewPager getViewPager(SlidingTabLayout slidingTabLayout) {
		return slidingTabLayout.viewPager;
	}

	public static TabSelectListener getTabSelectListener(SlidingTabLayout slidingTabLayout) {
		return slidingTabLayout.tabSelectListener;
	}

	/**
	 * Always clears the old tabs. A null pager leaves the strip empty. Otherwise the pager's listener is
	 * replaced with a TabPageChangeListener for this layout.
	 */
	public final void setViewPager(ViewPager viewPager) {
		this.tabStrip.removeAllViews();
		this.viewPager = viewPager;
		if (viewPager != null) {
			viewPager.setOnPageChangeListener(new TabPageChangeListener(this, (byte) 0));
			// Precondition: the pager already has an adapter, since its page count drives the
			// loop.
			PagerAdapter pagerAdapter = this.viewPager.getAdapter();
			TabClickListener tabClickListener = new TabClickListener(this, (byte) 0);
			for (int i = 0; i < pagerAdapter.getCount(); i++) {
				TextView titleView;
				TextView tabTitleView;
				View view;
				// The custom layout is inflated without being attached, so it gets layout params
				// from the strip; its title view is looked up by tabViewTextViewId and may be
				// null.
				if (this.tabViewLayoutId != 0) {
					view = LayoutInflater.from(getContext()).inflate(this.tabViewLayoutId, this.tabStrip, false);
					titleView = (TextView) view.findViewById(this.tabViewTextViewId);
				} else {
					view = null;
					titleView = null;
				}
				// A view is built in code only when no custom layout id is set.
				if (view == null) {
					// Default tab: bold, all-caps text on a selectable background
					TextView defaultTabView = new TextView(getContext());
					view = defaultTabView;
					// 17 is Gravity.CENTER; text size unit 2 is scaled pixels.
					defaultTabView.setGravity(17);
					defaultTabView.setTextSize(2, 12.0f);
					defaultTabView.setTypeface(Typeface.DEFAULT_BOLD);
					// These must be LinearLayout params because distributeEvenly casts them below.
					defaultTabView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
					TypedValue typedValue = new TypedValue();
					getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
					defaultTabView.setBackgroundResource(typedValue.resourceId);
					defaultTabView.setAllCaps(true);
					int padding = (int) (16.0f * getResources().getDisplayMetrics().density);
					defaultTabView.setPadding(padding, padding, padding, padding);
				}
				// Precondition: either tabViewTextViewId names a TextView in the layout or the
				// layout root is one, since tabTitleView is dereferenced below.
				if (titleView != null || !TextView.class.isInstance(view)) {
					tabTitleView = titleView;
				} else {
					tabTitleView = (TextView) view;
				}
				if (this.distributeEvenly) {
					// Width 0 with weight 1 gives each tab an equal share of the strip's width.
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
					layoutParams.width = 0;
					layoutParams.weight = 1.0f;
				}
				tabTitleView.setText(pagerAdapter.getPageTitle(i));
				// Clipped titles stay on one line and end in an ellipsis.
				if (this.textClipping) {
					tabTitleView.setSingleLine(true);
					tabTitleView.setEllipsize(TextUtils.TruncateAt.END);
				}
				view.setOnClickListener(tabClickListener);
				// contentDescriptions is keyed by page index; with no entry, the tab's description
				// stays unset.
				String description = (String) this.contentDescriptions.get(i, null);
				if (description != null) {
					view.setContentDescription(description);
				}
				this.tabStrip.addView(view);
				// Marks the tab whose index equals the current item as selected.
				if (i == this.viewPager.getCurrentItem()) {
					view.setSelected(true);
				}
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (this.viewPager != null) {
			scrollToTab(this.viewPager.getCurrentItem(), 0);
		}
	}
}

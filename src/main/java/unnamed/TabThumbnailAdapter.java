/*
 * Adapter for the tab menu's thumbnail strip; it manages its own views instead of using
 * convertView. activeViews holds the view bound at each position, and recycle moves views into a
 * bounded pool. getOrCreateView takes a view from that pool first, then the spare view inflated up
 * front, and only then inflates a new one. loadRange binds a window around the selected tab, and
 * bindView fills title and thumbnail, recording in loaded which positions have a real thumbnail.
 * resetLoaded must run after tabs changes and before bindView, which indexes loaded by position.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.opera.android.TabContainer;

import java.util.ArrayList;
import java.util.List;

public final class TabThumbnailAdapter extends BaseAdapter {
	public final Context context;

	private final int itemLayoutId;
	private final LayoutInflater inflater;
	
	/**
	 * Backing list; after changing it, call resetLoaded so that loaded matches its size.
	 */
	public final List<Tab> tabs = new ArrayList<Tab>();
	/**
	 * Null until resetLoaded runs; true at a position once bindView has shown that tab's
	 * thumbnail.
	 */
	private boolean[] loaded;
	
	/**
	 * Index i holds the view for position i; removing one in recycle shifts every later view down
	 * a position.
	 */
	private final List<View> activeViews = new ArrayList<View>();
	private final List<View> recycledViews = new ArrayList<View>();
	/**
	 * Inflated by the constructor and handed out once, before any further inflation.
	 */
	private View spareView;
	
	/**
	 * Static, so getThumbRect and every instance see the size set by the most recent constructor.
	 */
	public static int thumbWidth, thumbHeight;
	/**
	 * When non-null, bindView queues already-loaded positions here instead of rebinding them.
	 */
	public List<Integer> pendingPositions;
	public int selectedPosition;
	/** 0 lays the thumbnails out in a row, 1 in a column (the list view's orientation). */
	public int orientation;
		
	private final TabContainer tabContainer;
	
	/**
	 * Null-safe; writes width and height into the view's existing layout params.
	 */
	public static void setSize(View invisibleView, int width, int height) {
		if (invisibleView != null) {
			ViewGroup.LayoutParams params = invisibleView.getLayoutParams();
			params.width = width;
			params.height = height;
			invisibleView.setLayoutParams(params);
		}
	}

	public static Rect getThumbRect() {
		return new Rect(0, 0, thumbWidth, thumbHeight);
	}
	
	public TabThumbnailAdapter(Context context, TabContainer host) {
		this.context = context;
		this.itemLayoutId = 2130968828;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.tabContainer = host;
		this.spareView = this.inflater.inflate(itemLayoutId, null);
		thumbWidth = this.context.getResources().getDimensionPixelSize (2131493030);
		thumbHeight = this.context.getResources().getDimensionPixelSize (2131493031);
	}

	private View getAttachedView(int position) {
		return position < this.activeViews.size() ? this.activeViews.get(position) : null;
	}

	/**
	 * Returns the attached view or installs one at position; the insert needs position to be at
	 * most the number of attached views. Pooled views keep their holder tag, so only new or spare
	 * views get one.
	 */
	private View getOrCreateView(int position) {
		View view = this.getAttachedView(position);

		if(view == null) {
			if(!recycledViews.isEmpty()) {
				view = recycledViews.remove(0);
			}
			else {
				if (this.spareView != null) {
					view = this.spareView;
					this.spareView = null;
				}
				else {
					view = this.inflater.inflate (this.itemLayoutId, null);
				}

				view.setEnabled(false);	

				ThumbnailViewHolder viewHolder = new ThumbnailViewHolder();
				viewHolder.titleView = (TextView) view.findViewById(2131559354);
				viewHolder.titleView.setEnabled(false);
				viewHolder.thumbnail = (ImageView) view.findViewById(2131559355);
				viewHolder.thumbnail.setEnabled(false);

				view.setTag(viewHolder);
			}
			activeViews.add(position, view);
		}

		return view;
	}
	
	public final void resetLoaded() {
		this.loaded = new boolean[this.tabs.size()];
		for (int i = 0; i < this.tabs.size(); i++)
			this.loaded[i] = false;
	}
	
	/**
	 * Updates the selected state of attached views only; selectedPosition is not changed here.
	 */
	public final void setSelectedPosition(int position) {
		for (int i = 0; i < this.getCount(); i++) {
			boolean selected = (i == position);
			View view = getAttachedView(i);
			if(view != null && view.isSelected() != selected) {
				view.setSelected(selected);
			}
		}
	}

	/**
	 * The position of the active tab, the one selected last.
	 */
	public final int getActivePosition() {
		return this.selectedPosition;
	}

	@Override
	public final boolean areAllItemsEnabled() {
		return false;
	}
	
	private static final int LOAD_BACK = 2;
	private static final int LOAD_FWD = 4;

	/**
	 * Binds two positions back and four forward, widened to seven positions when clipped at an
	 * end. Example with 20 tabs: selected 1 gives 0..5, widened to 0..6; selected 18 gives 16..19,
	 * widened to 13..19. With no tabs, last is -1 and nothing is bound.
	 */
	public final void loadRange(int selectedPosition) {
		int first = Math.max(selectedPosition - LOAD_BACK, 0); 
		int last = Math.min(selectedPosition + LOAD_FWD, getCount() - 1);
		
		final int batchSize = LOAD_BACK + LOAD_FWD;
		if ((last - first) < batchSize) {
			if (first == 0) {
				last = Math.min(batchSize, getCount() - 1);
			} else if (last == (getCount() - 1)) {
				first = Math.max(last - batchSize, 0);
			}
		}
		
		for (int i = first; i <= last; i++)
			bindView(i);
	}

	/**
	 * Makes the view visible, then detaches it only when there is more than one tab. At most 15
	 * views are pooled and any extra is dropped.
	 */
	public final void recycle(int position) {
		if (position < 0 || position >= activeViews.size()) {
			return;
		}
		
		View view = activeViews.get(position);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
		
		final int recycleLimit = 15;
		if (getCount() > 1) {
			view = activeViews.remove(position);
			if(recycledViews.size() < recycleLimit)
				recycledViews.add(view);
		}
	}
	
	public final void bindView(int adapterPosition) {
		if (adapterPosition < 0 || adapterPosition >= tabs.size()) {
			return;
		}

		// An already-loaded position is queued once in pendingPositions when that list exists, and
		// is not rebound.
		if (this.loaded[adapterPosition] && this.pendingPositions != null) {
			if (!pendingPositions.contains(adapterPosition)) {
				pendingPositions.add(adapterPosition);
			}
			return;
		}
		
		View view = this.getOrCreateView(adapterPosition);		
		ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) view.getTag();
		Tab tab = tabs.get(adapterPosition);
		
		TextView titleView = viewHolder.titleView;
		// The title falls back from getUserAgent to the original url, then to a fixed string
		// resource for empty or UI urls.
		String title = tab.getUserAgent();
		if(TextUtils.isEmpty(title))
			title = tab.getOriginalUrl();
		if(TextUtils.isEmpty(title) || UrlUtils2.isOperaUiUrl(title))
			titleView.setText(2131427342);
		else
			titleView.setText(title);

		ImageView thumbnailView = viewHolder.thumbnail;
		BitmapPool createdBitmap = tab.getSecurityInfo();
		boolean thumbLoaded = true;

		// No thumbnail yet: shows a placeholder, asks the container again after 1000 ms, and
		// leaves loaded false so a later bind retries.
		if (createdBitmap == null) {
			thumbLoaded = false;
			final int delay = 1000;
			this.tabContainer.postDelayed(new ThumbnailRequestTask(tabContainer, tab), delay);
			thumbnailView.setSelected(false);
			thumbnailView.setScaleType(ImageView.ScaleType.CENTER);
			thumbnailView.setBackgroundResource(2130838130);
			thumbnailView.setImageResource(2130838129);
		} else {
			Matrix matrix = thumbnailView.getImageMatrix();
			Rect thumbRect = TabThumbnailAdapter.getThumbRect();
			int thumbWidth = thumbRect.width();
			int thumbHeight = thumbRect.height();
			float dx = (float)thumbWidth / (float)(createdBitmap.bitmap.getWidth());
			float dy = (float) thumbHeight / (float) (createdBitmap.bitmap.getHeight());
			// The larger ratio fills both sides and crops the overflow, centered horizontally and
			// aligned to the top. Example: a 200x150 slot and an 800x300 bitmap give ratios 0.25
			// and 0.5; 0.5 makes the image 400x150 and shifts it left by 100.
			float scale = Math.max(dx, dy);
			matrix.setScale(scale, scale);
			matrix.postTranslate((thumbWidth - (scale * (createdBitmap.bitmap.getWidth()))) / 2.0f, 0);
			thumbnailView.setScaleType(ImageView.ScaleType.MATRIX);
			thumbnailView.setBackgroundResource(0);
			thumbnailView.setImageMatrix(matrix);
			thumbnailView.setImageBitmap(createdBitmap.bitmap);
		}
		this.loaded[adapterPosition] = thumbLoaded;
		// Measures the title at exactly the thumbnail's layout width and at most the row's height.
		viewHolder.titleView.measure(
				View.MeasureSpec.makeMeasureSpec(viewHolder.thumbnail.getLayoutParams().width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.AT_MOST));
	}

	@Override
	public final int getCount() 
	{
		return this.tabs.size();
	}

	@Override
	public final Object getItem(int position) 
	{
		return tabs.get(position);
	}

	@Override
	public final long getItemId(int position) 
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) 
	{
		// convertView is ignored; views come from activeViews and the pool.
		View view = this.getOrCreateView(position);
		return view;
	}

	@Override
	public final boolean isEnabled(int position) 
	{
		// Together with areAllItemsEnabled, no row is ever enabled, so the list treats none as
		// clickable.
		return false;
	}

}

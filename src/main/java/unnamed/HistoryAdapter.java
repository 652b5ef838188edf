/*
 * Keeps the tab menu's recent-history list and, in its second role, answers HistoryModel queries
 * for one tab. In the list role, HistoryEventHandler feeds new entries through addEntry. getView
 * renders those entries, and onClick finds the clicked entry through the HistoryViewHolder tagged
 * on each row. writeEntries saves the same record layout that readEntries loads, so the two must
 * change together. In the model role only getSize, getCurrentIndex, getExtraIds, hasExtraIds and
 * getItem apply, and each reads the HistoryState.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

/**
 * List adapter over recent history entries, newest at index 0. The constructor registers for
 * history events and loads saved entries, and the adapter is also the click listener for the
 * footer button and each row's delete view.
 * <p>
 * Built with a BrowserTab and a HistoryState instead, it is that tab's HistoryModel: a view over
 * the state where every read goes straight to its fields. The list role reads its own entries and
 * never calls getItem, which serves the model role.
 */
public final class HistoryAdapter extends BaseAdapter implements View.OnClickListener, HistoryModel {
    /**
     * Set only by the model constructor; null in the list role.
     */
    final BrowserTab owner;
    final HistoryState history;

	public final Context context;
	
	/**
	 * Created for every instance, but only the list constructor attaches it to a ListView; it
	 * reads dateHeader and getDayLabelRes.
	 */
	private HistoryScrollListener scrollListener = new HistoryScrollListener(this);

	private final int thumbnailSize, itemLayoutId;
	
	private final LayoutInflater inflater;
	
	/**
	 * Newest first and capped at ten by addEntry and readEntries; getView, onClick and
	 * writeEntries all index into it.
	 */
	final List<HistoryEntry> entries = new LinkedList<HistoryEntry>();
	
	/**
	 * Header text that the scroll listener rewrites while the list moves; null in the model role.
	 */
	final TextView dateHeader;

	/**
	 * Maps the entry at position to one of four label resources by its whole-day difference from
	 * now. Both times are shifted by the zone's raw offset before dividing by a day. Example: at
	 * local noon, an entry 30 hours old falls on the previous day index, so diff is 1. A diff of
	 * zero or less, including future times, takes the first label; three or more days takes the
	 * last.
	 */
	int getDayLabelRes(int position)
	{
		HistoryEntry entry = entries.get(position);
		final long tzOffset = TimeZone.getDefault().getRawOffset();
		long currentDay = (new Date().getTime() + tzOffset) / DateUtils.DAY_IN_MILLIS;
		long thatDay = (entry.time + tzOffset) / DateUtils.DAY_IN_MILLIS;
		final int diff = (int) (currentDay - thatDay);

		if (diff <= 0)
			return 2131427784;
		else if (diff == 1)
			return 2131427785;
		else if (diff == 2)
			return 2131427786;
		else
			return 2131427787;
	}

	/**
	 * Start-page urls are not recorded. New entries go to index 0, so the list stays newest first.
	 */
	void addEntry(String title, String url) {
		if (!UrlUtils2.isStartPageUrl(url)) {
			entries.add(0, new HistoryEntry(this, new Date().getTime(), title, url));
			// Trims after the insert: with at most ten entries before the call the list reaches
			// eleven, and the one at index 10, the oldest, is removed.
			final int limit = 10;
			for (int i = limit; i < entries.size(); i++)
				entries.remove(i);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Reads the layout that writeEntries produces: an int version, an int count, then for each
	 * entry a long time and a UTF title and url. Any version other than 1 leaves entries
	 * untouched, and records past the tenth are left unread.
	 */
	private void readEntries(DataInputStream input) throws IOException {
		final int version_1 = 1;
		int version = input.readInt();
		if (version == version_1) {
			final int limit = 10;
			int count = input.readInt();
			for (int i = 0; i < count && i < limit; i++)
				entries.add(new HistoryEntry(this, input.readLong(), input.readUTF(), input.readUTF()));
		}
	} 
	
	public HistoryAdapter(Context context, ListView list, TextView dateHeader) 
	{
		this.owner = null;
		this.history = null;
		this.context = context;
		this.itemLayoutId = 2130968826;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.dateHeader = dateHeader;
		
		this.thumbnailSize = this.context.getResources().getDimensionPixelSize(2131492996);
		EventBus.register(new HistoryEventHandler(this), EventThread.Main);

		// A blank header row of fixed height sits above the entries; it takes list position 0,
		// which the scroll listener offsets for.
		View margin = new View(this.context);
		margin.setLayoutParams(new ListView.LayoutParams(
				ListView.LayoutParams.MATCH_PARENT,
				this.context.getResources().getDimensionPixelSize(2131493036)));
		list.addHeaderView(margin);
		
		View footer = this.inflater.inflate(2130968827, list, false);
		list.addFooterView(footer);
		
		footer.findViewById(R.id.tab_menu_history_history_button).setOnClickListener(this);
		
		// A missing or unreadable file is swallowed by the empty catch, leaving the list empty or
		// partly filled. input is still null when the open itself failed.
		DataInputStream input = null;
		try {
			input = new DataInputStream(new BufferedInputStream(this.context.openFileInput ("tabhistory.bin")));
			readEntries(input);
		} catch (IOException e) {
			
		} finally {
			IoUtils2.closeQuietly(new Closeable[]{input});
		}

		list.setOnScrollListener(scrollListener);
		// Only the history button inside the footer carries a click listener.
		footer.setEnabled(false);
		list.setEmptyView(list.getRootView().findViewById(R.id.tab_menu_history_empty));
	}
	
    /**
     * Model-role constructor: every list-role field is null or zero, so the list setup, getView
     * and onClick do not apply to this instance.
     */
    HistoryAdapter(BrowserTab self, HistoryState param) {
        owner = self;
        history = param;
        context = null;
        thumbnailSize = 0;
        itemLayoutId = 0;
        inflater = null;
        dateHeader = null;
    }

    @Override
    public final int getSize() {
        return history.entries.size();
    }

    @Override
    public final int getCurrentIndex() {
        return history.currentIndex;
    }

    @Override
    public final int[] getExtraIds() {
        return history.extraIds;
    }

    @Override
    public final boolean hasExtraIds() {
        return history.hasExtraIds;
    }

	public final void clear() {
		entries.clear();
		notifyDataSetChanged();
	}

	public final void writeEntries(DataOutputStream output) throws IOException {
		output.writeInt(1);
		output.writeInt(entries.size());
		for (HistoryEntry entry : entries) {
			output.writeLong(entry.time);
			output.writeUTF(entry.title);
			output.writeUTF(entry.url);
		}
	}
	
	@Override
	public final int getCount() 
	{
		return entries.size();
	}

    /**
     * Serves the model role. It reads the HistoryState's records, not entries, and wraps the
     * record and its index in a new HistoryItem2 on each call.
     */
    @Override
    public final HistoryItem getItem(int index) {
        HistoryRecord entry = history.entries.get(index);
        return new HistoryItem2(this, entry, index);
    }

	@Override
	public final long getItemId(int position) 
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) 
	{
		View view = convertView;
		HistoryViewHolder viewHolder;
		// Fresh row: caches its child views in a holder and hooks the delete view to onClick,
		// which finds the row through the delete view's parent tag. A recycled convertView already
		// carries both.
		if (view == null) {
			view = this.inflater.inflate (this.itemLayoutId, parent, false);
			viewHolder = new HistoryViewHolder ();
			viewHolder.titleView = (TextView) view.findViewById(R.id.title);
			viewHolder.urlView = (TextView) view.findViewById(R.id.url);
			viewHolder.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
			viewHolder.markerIcon = (ImageView) view.findViewById(R.id.thumbnail_foreground);
			viewHolder.dayLabel = (TextView) view.findViewById(R.id.tab_menu_history_day_marker);
			
			view.setTag(viewHolder);
			view.findViewById(R.id.delete).setOnClickListener(this);
		}
// the events will be handled in onclick method
		viewHolder = (HistoryViewHolder) view.getTag();
		// Stored on every bind because recycled rows change position; onClick reads it back.
		viewHolder.position = position;
		HistoryEntry entry = entries.get(position);
		
		HistoryEntry item = entries.get(position);
		// The first row always shows a day label; a later row shows one only when its local day
		// index differs from the row above. Example: rows at 00:10 and 23:50 the night before get
		// different day indexes, so the second row is marked.
		boolean mark = (position == 0);
		
		final long tzOffset = TimeZone.getDefault().getRawOffset();
		long thatDay = (item.time + tzOffset);

		if (position > 0) {
			HistoryEntry previousItem = entries.get(position - 1);
			long prevDay = (previousItem.time + tzOffset);
			int diff = (int) (prevDay / DateUtils.DAY_IN_MILLIS) - (int) (thatDay / DateUtils.DAY_IN_MILLIS);
			mark = Math.abs(diff) > 0;
		}
		
		if (mark) {	
			final int labelResId = getDayLabelRes(position);
			viewHolder.dayLabel.setVisibility(View.VISIBLE);
			viewHolder.dayLabel.setText(labelResId);
			viewHolder.markerIcon.setImageResource(2130838123);
		} else {
			viewHolder.dayLabel.setVisibility(View.GONE);
			viewHolder.markerIcon.setImageResource(2130838125);
		}		
// update thumbnails

		ImageView thumbnailView = viewHolder.thumbnail;
		String url = entry.url;
		String title = entry.title;
		String urlOrTitle = url;
		Bitmap bitmap = null;
		
		// Start-page urls get no icon and fall through to the fixed resource below. Other urls use
		// the cached icon scaled to a thumbnailSize square, or a generated default icon of that
		// size when none is cached.
		if (!UrlUtils2.isStartPageUrl(urlOrTitle)) {
			bitmap = IconCache.getCachedIcon(url);
			if (bitmap != null) {
				bitmap = Bitmap.createScaledBitmap(bitmap, this.thumbnailSize, this.thumbnailSize, false);
			}
			if (bitmap == null) {
				bitmap = IconBitmapFactory.getDefaultIcon(this.thumbnailSize, this.thumbnailSize, urlOrTitle);
			}
		}
		if (bitmap == null) {
            thumbnailView.setImageResource(2130838126);
		} else {
			thumbnailView.setImageBitmap(bitmap);
		}
		
		TextView titleView = viewHolder.titleView;
		{			
			String userAgent = entry.title;
			// Empty titles and UI urls show a fixed string resource instead.
			if (TextUtils.isEmpty(userAgent) || UrlUtils2.isOperaUiUrl(userAgent))
				titleView.setText(2131427342);
			else
				titleView.setText(userAgent);
		}
		
		TextView urlView = viewHolder.urlView;
		{			
			String url2 = entry.url;
			if (UrlUtils2.isStartPageUrl(url2))
				urlView.setText(2131427593);
			else 
				urlView.setText(UrlUtils2.stripProtocolPrefix(url2));
		}
		
		return view;
	}

	@Override
	public final void onClick(View view) 
	{
		// The footer's history button switches fragments; every other view routed here is a row's
		// delete view.
		switch (view.getId()) {
		case R.id.tab_menu_history_history_button:
            EventBus.post(new FragmentSwitch(new HistoryMenu(1)));
			EventLogger.logEventByTypeWithText(EventScope.UI, EventType.TAB_MENU_HISTORY, "TMGotoHistory");
			break;
		default:
			View parent = (View) view.getParent();
			HistoryViewHolder holder = (HistoryViewHolder) parent.getTag();
			HistoryEntry entry = entries.get(holder.position);
			// Opens the row's url. The background flag is true when the active tab's title is not
			// a start-page url.
			boolean background = !UrlUtils2.isStartPageUrl(
					AppEnvironment2.getMainActivity().getTabManager().getActiveTab().getTitle());
			EventBus.post(new OpenUrlRequest(entry.url, OpenSource.History, background));
			EventBus.post(new HistoryItemOpenedEvent());
			EventLogger.logEventByTypeWithText(EventScope.UI, EventType.TAB_MENU_HISTORY, "TMClickHistory");
			break;
		}				
	}

}

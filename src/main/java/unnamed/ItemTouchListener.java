/*
 * Builds and binds list item views and turns touches on them into actions. getView recycles or
 * inflates a view, moves the view's ItemBinding tag from the old item to the new one, binds
 * content, wires the click, long-click and touch handlers, shows a remove button and applies
 * night-mode colors. While enabled, a press posts PressRunnable2 to report DRAG, and a release
 * without a long press either reports CLICK or, for a single favorite, opens a rename dialog.
 * While not enabled, clicks and long clicks go straight to the ClickListener. The dialog, its
 * HideDialogsEvent subscriber and the longPressed flag are shared with the helper listener
 * classes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.opera.android.custom_views.ThumbnailImageView;
import com.opera.android.settings.SettingsManager;

public class ItemTouchListener implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
	/**
	 * Set when a drag or long click has been reported; the next ACTION_UP or ACTION_CANCEL seen
	 * while enabled clears it, and that release produces no click.
	 */
	boolean longPressed;

	PressRunnable2 pressRunnable;

	protected final int textColor;

	/**
	 * The rename dialog currently open, or null; RenameDismissListener clears it.
	 */
	SettingsDialog dialog;

	ClickListener clickListener;

	/**
	 * When true, touches drive drag and rename and remove buttons may show; when false, only
	 * onClick and onLongClick forward actions.
	 */
	boolean enabled;

	/**
	 * Non-null only from the opening of a rename dialog until RenameDismissListener unregisters
	 * it.
	 */
	BusSubscriber eventListener;

	public ItemTouchListener() {
		this(0);
	}

	public ItemTouchListener(int textColor) {
		this.textColor = textColor;
	}

	final void dismissPopup() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	private static ItemBinding peekHolder(View view) {
		return (ItemBinding) view.getTag(R.id.favorites_item_holder);
	}

	static ItemBinding getHolder(View view) {
		return (ItemBinding) view.getTag(R.id.favorites_item_holder);
	}

	static DisplayItem getItem(View view) {
		return getHolder(view).item;
	}

	public static void setItemState(View itemView, ItemState2 newState) {
		getHolder(itemView).item.setState(newState);
	}

	static ItemState2 getItemState(View view) {
		return getHolder(view).item.state;
	}

	int getViewTypeCount() {
		return ViewType.values().length;
	}

	protected View createView(Context context, ViewGroup parent, ViewType type) {
		View view = null;
		switch (type) {
			case SINGLE_FAVORITE_VIEW_TYPE:
				view = LayoutInflater.from(context).inflate(R.layout.drawer_favorite_item, parent, false);
				((ThumbnailImageView) view.findViewById(R.id.favorite_icon_loaded)).setDisplayMode(R.drawable.ic_item_favorites);
				((TextView) view.findViewById(R.id.favorite_title)).setTextColor(textColor);
				break;
			case FOLDER_VIEW_TYPE:
			case SAVED_PAGE_FOLDER_VIEW_TYPE:
				view = LayoutInflater.from(context).inflate(R.layout.drawer_folder_item, parent, false);
				((ThumbnailImageView) view.findViewById(R.id.folder_icon)).setDisplayMode(type == ViewType.FOLDER_VIEW_TYPE ? R.drawable.ic_item_favorites : R.drawable.ic_item_saved_pages);
				break;
		}
		return view;
	}

	final View getView(DisplayItem item, View view, ViewGroup parent) {
		final ViewType type = item.getViewType();
		if (view == null) {
			view = createView(parent.getContext(), parent, type);
		}
		final ItemBinding oldHolder = getHolder(view);
		// A recycled view may still be listening on its previous item; detaching first stops that
		// item from rebinding a view that now shows another item.
		if (oldHolder != null) {
			oldHolder.item.removeListener(oldHolder);
		}
		final ItemBinding holder = new ItemBinding(this, item, view);
		view.setTag(R.id.favorites_item_holder, holder);
		item.addListener(holder);
		bindView(parent.getContext(), view, item);
		if (hasClickActions()) {
			view.setOnClickListener(this);
			view.setOnLongClickListener(this);
			view.setOnTouchListener(this);
		}
		// Only layouts that contain a remove button get one; its click goes to
		// ThumbnailClickListener for the row view.
		final View removeButton = view.findViewById(R.id.favorite_remove);
		if (removeButton != null) {
			ViewUtils.setVisibilityResettingAlpha(removeButton, enabled && item.canRemove() ? View.VISIBLE : View.INVISIBLE);
			removeButton.setOnClickListener(new ThumbnailClickListener(this, view));
		}
		applyNightMode(view, type, SettingsManager.getInstance().getBooleanValue("night_mode"));
		return view;
	}

	protected void bindView(Context context, View view, DisplayItem item) {
		item.bindView(view);
	}

	final void applyNightMode(View view, ViewType type, boolean isNightMode) {
		final DisplayItem item = getHolder(view).item;
		if (item instanceof AddFavoriteItem) {
			final ThumbnailImageView thumbnailView = (ThumbnailImageView) view.findViewById(R.id.favorite_thumbnail);
			((AddFavoriteItem) item).bindThumbnail(thumbnailView);
		}
		final TextView text = (TextView) view.findViewById(R.id.favorite_title);
		final int nightColor = view.getContext().getResources().getColor(R.color.tabs_manager_item_title_night);
		switch (type) {
			case SINGLE_FAVORITE_VIEW_TYPE:
				final ThumbnailImageView iconView = (ThumbnailImageView) view.findViewById(R.id.favorite_icon_loaded);
				// Both views are null-checked, so a single-favorite layout without them is
				// tolerated.
				if (iconView != null)
					iconView.setDisplayMode(isNightMode ? R.drawable.ic_item_favorites_night : R.drawable.ic_item_favorites);
				if (text != null) {
					text.setTextColor(isNightMode ? nightColor : textColor);
				}
				break;
			case FOLDER_VIEW_TYPE:
				final ThumbnailImageView v = (ThumbnailImageView) view.findViewById(R.id.folder_icon);
				v.setDisplayMode(isNightMode ? R.drawable.ic_item_favorites_night : R.drawable.ic_item_favorites);
				text.setTextColor(isNightMode ? nightColor : view.getContext().getResources().getColor(R.color.tabs_manager_item_title));
				break;
			case SAVED_PAGE_FOLDER_VIEW_TYPE:
				text.setTextColor(isNightMode ? nightColor : view.getContext().getResources().getColor(R.color.tabs_manager_item_title));
				break;
		}
	}

	protected boolean hasClickActions() {
		return true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches are handled only while enabled and with a listener. Every path returns false, so
		// the view's own click and long-click processing still runs.
		if (enabled && clickListener != null) {
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					if (pressRunnable == null) {
						pressRunnable = new PressRunnable2(this, (byte) 0);
					}
					pressRunnable.view = v;
					// The first check runs after the tap timeout plus 5 ms; PressRunnable2 then
					// keeps polling until the view is found pressed.
					v.postDelayed(pressRunnable, ViewConfiguration.getTapTimeout() + 5);
					return false;

				case MotionEvent.ACTION_CANCEL:
					// Removing the pending check means no drag is reported after a cancelled
					// gesture.
					v.removeCallbacks(pressRunnable);
					break;

				case MotionEvent.ACTION_UP:
					v.removeCallbacks(pressRunnable);
					if (!longPressed) {
						final ItemBinding holder = peekHolder(v);
						if (holder != null) {
							// Folders and saved-page folders report a plain CLICK; single
							// favorites open the rename dialog instead.
							if (holder.item.getViewType() != ViewType.SINGLE_FAVORITE_VIEW_TYPE) {
								clickListener.onAction(ClickAction.CLICK, v, holder.item);
								break;
							}
							final Context context = v.getContext();

							final DisplayItem item = holder.item;
							if (item != null) {
								dismissPopup();
								// The current soft-input flags are saved here and restored by
								// RenameDismissListener when the dialog closes.
								final SoftInputMode savedWindowFlags = KeyboardUtils.saveWindowFlags();
								final LinearLayout renameFavorite = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.rename_favorite, null, false);

								final EditText editText = (EditText) renameFavorite.findViewById(R.id.rename_edittext);
								editText.setText(item.getTitle());
								editText.setSelection(0, item.getTitle().length());

								final TextView titleView = (TextView) renameFavorite.findViewById(R.id.rename_textview);
								titleView.setText(item.getUrl());

								dialog = new SettingsDialog(context);

								final RenameClickListener renameClickListener = new RenameClickListener(this, item, editText);

								dialog.setTitle(R.string.dialog_rename_favorite_title);
								dialog.setPositiveButton(R.string.button_ok_2, renameClickListener);
								dialog.setNegativeButton(R.string.button_cancel_2, renameClickListener);

								// The watcher enables the positive button only while the edit text
								// is non-empty; a change to the URL label also triggers that
								// check.
								final TextWatcher watcher = new TitleTextWatcher(this, editText);
								editText.addTextChangedListener(watcher);
								titleView.addTextChangedListener(watcher);
								dialog.setCustomView(renameFavorite);
								watcher.onTextChanged(item.getTitle(), 0, 0, 0);

								KeyboardUtils.restoreWindowFlags(((Activity) context).getWindow(), SoftInputMode.ADJUST_NOTHING);

								dialog.setOnDismissListener(new RenameDismissListener(this, context, savedWindowFlags, editText, watcher, titleView));

								// Only one subscriber is registered at a time; the dismiss
								// listener unregisters and clears it.
								if (eventListener == null) {
									eventListener = new BusSubscriber(this, (byte) 0);
									EventDispatcher.register(eventListener);
								}

								dialog.show();
							}
							EventLogger.logEventByType(EventScope.UI, EventType.FAV_TITLE_EDIT_DIALOG);
						}
					}
					break;

				default:
					return false;
			}
			longPressed = false;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Forwards a click only while not enabled; while enabled, onTouch handles releases
		// instead.
		if (!enabled && clickListener != null) {
			final ItemBinding holder = peekHolder(v);
			if (holder != null) {
				clickListener.onAction(ClickAction.CLICK, v, holder.item);
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning true consumes the long click, so no click follows it; longPressed is set as
		// well.
		if (!enabled && clickListener != null) {
			longPressed = true;
			clickListener.onAction(ClickAction.LONG_CLICK, v, getHolder(v).item);
			return true;
		}
		return false;
	}
}

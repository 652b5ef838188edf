/*
 * Shows the bookmark tree as a flat, drag-sortable list in a drawer panel, and lets the user
 * select, delete, move, open and edit entries. The root folder's children are flattened into
 * visibleItems. A folder whose isValidId() is false is followed by its bookmarks, or by a
 * placeholder row when it has none. getView builds everything once and registers a tree listener
 * and a bus listener, which onDestroy removes again. Edit mode controls selection, the action bar
 * and the list view's state. onClick routes every button and row tap, and hands the heavier work
 * to dialog listeners and the folder picker.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class BookmarkPanel extends BasePanel {
	public BookmarkPanel(Context context) {
		super(context, R.layout.panel_bookmarks, R.string.drawer_bookmarks, R.drawable.ic_drawer_bookmarks);
	}

	/**
	 * 20 dp converted to pixels once, when the class loads.
	 */
	private static final int BASE_PADDING = DeviceUtils.dpToPx((float)20);
	
	final BookmarkManager bookmarks = BookmarkManager.getInstance();
	/**
	 * Rows in display order: each child of the root folder, with each folder followed by the rows
	 * insertItem adds for it. Every change made to it here and in the tree listener is followed by
	 * adapter.notifyDataSetChanged().
	 */
	final List<BookmarkEntry> visibleItems = new LinkedList<BookmarkEntry>();
	
	/**
	 * While true, rows can be selected and the action bar is shown.
	 */
	boolean editMode;
	private View actionBar;
	private View deleteButton;
	private View moveButton;
	private View copyButton;
			
	private BookmarkTreeListener treeListener;
	DragSortListView listView;
	BookmarkListAdapter adapter;
	/**
	 * Null until the first getView call, which uses it as the guard for one-time setup.
	 */
	private View rootView;
	/**
	 * Registered with LinkClient in getView and unregistered in onDestroy.
	 */
	private BookmarkEventListener busListener = new BookmarkEventListener(this, (byte)0);
	
	/**
	 * Puts entry at index and keeps the rows below it consistent: a folder brings its listed rows
	 * with it, and a bookmark removes its parent's placeholder. Callers give the position, either
	 * the list's end or a row computed by the tree listener.
	 */
	final void insertItem(int index, BookmarkEntry entry) {
		visibleItems.add(index, entry);
		
		if (entry.folder) {
			// A listed folder is followed by its bookmarks, or by a placeholder row when it has none
			BookmarkFolder folder = (BookmarkFolder) entry;
			// A folder whose isValidId() is true is listed with no rows beneath it.
			if (folder.isValidId()) return;
			++index;
			if (folder.getChildCount() > 0)
				visibleItems.addAll(index, folder.getBookmarks());
			else
				visibleItems.add(index, createPlaceholderBookmark(folder.bookmarkId));
		} else {
			// The first bookmark of a folder replaces its placeholder row
			BookmarkFolder parent = bookmarks.getParentFolder(entry);
			// Only a bookmark that is now the single child of a non-root folder can displace a
			// placeholder. Example: a folder at row 2 has its placeholder at row 3; the new
			// bookmark goes to row 3, the placeholder shifts to row 4 and is removed here.
			if (parent == bookmarks.rootFolder) return;
			if (parent.getChildCount() != 1) return;
			++index;
			// The insert may have been at the end of the list, which leaves no row below to check.
			if (index >= visibleItems.size()) return;
			BookmarkEntry placeholder = visibleItems.get(index);
			if (!Bookmark.isPlaceholder(placeholder)) return;
			// The placeholder must belong to this parent and not to a folder further down.
			if (placeholder.parentId != parent.bookmarkId) return;
			visibleItems.remove(index);
		}
	}
	
	/**
	 * Returns early when the mode is unchanged, so repeated calls post no duplicate event. Each
	 * switch clears all selection and refreshes the action buttons before it announces the new
	 * mode.
	 */
	final void setEditMode(boolean on) {
		if (editMode == on) return;
		editMode = on;
		listView.c = !editMode;
		adapter.selectAll(false);
		updateActionButtons();
		EventBus.post(new EditModeEvent(editMode));
	}
	
	final Bookmark createPlaceholderBookmark(int parentId) {
		return Bookmark.createPlaceholder(parentId, context.getString(R.string.placeholder_empty));
	}

	/**
	 * Counts selected bookmarks, not rows. A selected folder adds all its children; otherwise each
	 * selected bookmark inside it counts. Example: a selected folder with 4 bookmarks plus one
	 * selected root bookmark gives 5. Empty folders add nothing even when selected;
	 * countSelectedFolders covers them.
	 */
	final int countSelected() {
		int count = 0;
		Iterator<BookmarkEntry> entries = bookmarks.rootFolder.getChildren().iterator();
		while (entries.hasNext()) {
			BookmarkEntry entry = entries.next();
			if (entry.folder) {
				BookmarkFolder folder = (BookmarkFolder)entry;
				if (folder.getChildCount() == 0) continue;
				if (folder.isSelected()) {
					count += folder.getChildCount();
				} else {
					Iterator<Bookmark> bookmarks = folder.getBookmarks().iterator();
					while (bookmarks.hasNext()) {
						if (bookmarks.next().isSelected()) ++count;
					}		
				}
			} else if (entry.isSelected()) {
				++count;
			}
		}
		return count;
	}

	/**
	 * Only direct children of the root are checked, so only top-level selected folders are
	 * counted.
	 */
	final int countSelectedFolders() {
		int count = 0;
		Iterator<BookmarkEntry> entries = bookmarks.rootFolder.getChildren().iterator();
		while (entries.hasNext()) {
			BookmarkEntry entry = entries.next();
			if (entry.folder && ((BookmarkFolder)entry).isSelected()) ++count;
		}
		return count;
	}
	
	
	/**
	 * Placeholder rows are skipped. An empty list, or one with only placeholders, counts as all
	 * selected.
	 */
	final boolean allSelected() {
		Iterator<BookmarkEntry> entries = visibleItems.iterator();
		while (entries.hasNext()) {
			BookmarkEntry entry = entries.next();
			if (Bookmark.isPlaceholder(entry)) continue;
			if (!entry.isSelected()) return false;
		}
		return true;
	}
	
	/**
	 * Delete also works on selected empty folders, while move and copy need at least one selected
	 * bookmark.
	 */
	final void updateActionButtons() {
		int selectedCount = countSelected();

		actionBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
		deleteButton.setEnabled(selectedCount > 0 || countSelectedFolders() > 0);
		moveButton.setEnabled(selectedCount > 0);
		copyButton.setEnabled(selectedCount > 0);
	}

	/**
	 * When the adapter has no rows, the loading view's text becomes the no-bookmarks message and
	 * edit mode ends.
	 */
	final void updateEmptyView() {
		boolean emptyList = adapter.getCount() == 0;
		listView.setEmptyView(rootView.findViewById(R.id.bookmark_panel_loading));
		if (emptyList) {
			((TextView)rootView.findViewById(R.id.bookmark_panel_loading_text)).setText(R.string.no_bookmarks);
			setEditMode(false);
		}
	}

	/**
	 * The selection event is posted only in edit mode. It carries the adapter's count and whether
	 * every visible row is selected.
	 */
	final void onSelectionChanged() {
		updateActionButtons();
		if (editMode) {
			int selectedCount = adapter.getSelectedCount();
			EventBus.post(new SelectionChangedEvent(selectedCount, allSelected()));
		}
	}
	
	/**
	 * Rebuilds the rows from scratch by appending each root child through insertItem, which adds
	 * folder contents as it goes.
	 */
	final void rebuildVisibleItems() {
		visibleItems.clear();
		Iterator<BookmarkEntry> iterator = bookmarks.rootFolder.getChildren().iterator();
		while (iterator.hasNext()) {
			insertItem(visibleItems.size(), iterator.next());
		}
	}
	
	@Override
	public final View getView() {
		// Setup runs once; later calls return the cached view.
		if (rootView == null) {
			rootView = super.getView();
			rootView.setOnClickListener(this);
			
			actionBar = rootView.findViewById(R.id.bookmark_panel_actionbar);
			deleteButton = actionBar.findViewById(R.id.bookmark_panel_actionbar_delete);
			moveButton = actionBar.findViewById(R.id.bookmark_panel_actionbar_move);
			copyButton = actionBar.findViewById(R.id.bookmark_panel_actionbar_copy);
			deleteButton.setOnClickListener(this);
			moveButton.setOnClickListener(this);
			copyButton.setOnClickListener(this);
			actionBar.findViewById(R.id.bookmark_panel_abort_edit_mode).setOnClickListener(this);
			actionBar.findViewById(R.id.bookmark_panel_selectall).setOnClickListener(this);

			// The rows are built before the tree listener is registered, so later tree changes
			// patch an already complete list.
			rebuildVisibleItems();
				
			treeListener = new BookmarkTreeListener(this, (byte)0);
			bookmarks.addListener(treeListener);
	
			listView = (DragSortListView) rootView.findViewById(R.id.bookmark_list);
	
			DragHandleController controller = new DragHandleController(listView);
			controller.dragHandleId = R.id.drag_handle;
			controller.removeEnabled = false;
			controller.dragInitMode = 0;
			controller.removeMode = 1;
			listView.e = controller;
			listView.setOnTouchListener(controller);
			listView.c = true;
			
			// The same ListItemListener goes to the list view's a and b fields and also handles
			// item clicks and long clicks.
			ListItemListener listener = new ListItemListener(this, (byte)0);
			listView.a = listener;
			listView.b = listener;
			listView.setOnItemClickListener(listener);
		    listView.setOnItemLongClickListener(listener);
				
			adapter = new BookmarkListAdapter(this, (byte)0);
			listView.setAdapter(adapter);
			listView.setEmptyView(rootView.findViewById(R.id.bookmark_panel_loading));
			// editMode is still false here, so the setEditMode(false) inside updateEmptyView
			// returns at once.
			updateEmptyView();
			
			LinkClient.getInstance().register(busListener);
		}
		return rootView;
	}

	@Override
	public final boolean onKeyDown(int keyCode) {
    	final boolean isBack = keyCode == KeyEvent.KEYCODE_BACK;
	    	
		if (editMode) {
			if (isBack) setEditMode(false);
			return true;
		}
    	
    	boolean handled = super.onKeyDown(keyCode);
    	if (!handled && isBack) close();
    	return handled || isBack;
	}
	
	@Override
    public final void onDestroy() {
		// treeListener is set only in getView, so the check covers a panel whose view was never
		// built and repeated calls.
		if (treeListener != null) {
			bookmarks.removeListener(treeListener);
			treeListener = null;
		}
		LinkClient.getInstance().unregister(busListener);
	}

	@Override
	protected final View createLayout() {
		// Inflates the layout holding the add and import buttons, both routed to this panel's
		// onClick.
		View placeholder = LayoutInflater.from(context).inflate(R.layout.bookmark_placeholder, null);
		placeholder.findViewById(R.id.bookmark_panel_bottombar_add).setOnClickListener(this);
		placeholder.findViewById(R.id.bookmark_panel_bottombar_import).setOnClickListener(this);
    	return placeholder;
	}
	
	@Override
	public final void onClick(View view) {
		// Cases that break reach super.onClick at the end; select-all and abort return before it
		// when in edit mode.
		switch (view.getId()) {
		case R.id.bookmark_panel_bottombar_add:
			bookmarks.showAddDialog(context, null);
			break;
		case R.id.bookmark_panel_bottombar_import: {
			BookmarkManager mgr = bookmarks;
			Context context = this.context;
			SettingsDialog dialog = new SettingsDialog(context);
			// One listener handles both dialog buttons.
			ImportBookmarksClickListener callback = new ImportBookmarksClickListener(mgr, dialog);
			dialog.setTitle(R.string.bookmark_import_title);
			dialog.setMessage(R.string.bookmark_import_description);
			dialog.setPositiveButton(R.string.button_continue, callback);
			dialog.setNegativeButton(R.string.button_cancel, callback);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
			break;
		case R.id.bookmark_panel_selectall:
			if (editMode) {
				adapter.selectAll(!allSelected());
				return;
			} else
				break;
		case R.id.bookmark_panel_actionbar_delete: {
			int selected = countSelected();
			int selectedFolders = countSelectedFolders();
		    // With nothing selected, no dialog is shown.
		    if (selected == 0 && selectedFolders == 0) break;
			Context context = this.context;
			SettingsDialog dialog = new SettingsDialog(context);
			FolderCleanupClickListener callback = new FolderCleanupClickListener(this, dialog);
			dialog.setTitle(R.string.cleanup_title);
			// Any selected folder takes precedence, and the folder warning replaces the
			// count-based message.
			if (selectedFolders > 0)
				dialog.setMessage(R.string.cleanup_folder_warning);	
			else
				dialog.setMessage(context.getString(R.string.cleanup_bookmark_warning, selected));
			dialog.setPositiveButton(R.string.button_continue, callback);
			dialog.setNegativeButton(R.string.button_cancel, callback);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
			break;
		case R.id.bookmark_panel_actionbar_move:
			if (countSelected() != 0) {
				// Selected folders in the list are added to the picker's excluded folders before
				// the picker is shown through the event bus; the chosen folder comes back through
				// FolderPickerAdapter.
				FolderPicker picker = FolderPicker.getInstance();
				picker.callback = new FolderPickerAdapter(this);
				picker.setPositiveButton(R.string.button_move);
				picker.setNegativeButton(R.string.button_cancel);
				
				int count = adapter.getCount();
				for (int i = 0; i < count; ++i) {
		    		if (!adapter.isItemSelected(i)) continue;
		    		BookmarkEntry entry = adapter.getEntry(i);
		    		if (!entry.folder) continue;
					picker.excludedFolders.add(entry);
				}
				
				EventBus.post(new DialogPresenter(picker));
			}
			break;
		case R.id.bookmark_panel_actionbar_copy: {
			if (countSelected() <= 0) break;
			BookmarkManager mgr = bookmarks;
			// Every bookmark returned by getAllBookmarks opens in a new foreground tab. Edit mode
			// then ends, even when that list was empty.
			List<Bookmark> bookmarks = mgr.getAllBookmarks();
			if (!bookmarks.isEmpty()) {
				Iterator<Bookmark> iterator = bookmarks.iterator();
			    while (iterator.hasNext()) {
					EventBus.post(new OpenUrlRequest(iterator.next().url, OpenSource.Bookmark, OpenTarget.NEW_TAB_FOREGROUND));
				}
				mgr.showToastById(R.string.toast_bookmarks_opened);
				mgr.updateAllFolders();
			}
			setEditMode(false);
		}
			break;
		case R.id.bookmark_panel_abort_edit_mode:
			if (editMode) {
				setEditMode(false);
				return;
			}
			break;
		// Tapping a folder's icon changes how it is listed. The folder and its rows are removed as
		// in BookmarkTreeListener.onItemRemoved, and setEnabled gets the inverse of isValidId().
		// The folder then goes back at its old row, where insertItem lists its contents anew.
		// Example: a folder at row 3 with bookmarks at 4 and 5 loses rows 3 to 5 and is put back
		// at row 3.
		case R.id.bookmark_row_icon: {
			FolderRowHolder tag = (FolderRowHolder) view.getTag();
			if (tag == null) break;
			int oldIndex = tag.owner.visibleItems.indexOf(tag.folder);
			if (oldIndex < 0) break;
			if (!tag.owner.bookmarks.contains(tag.folder)) break;
			int index = tag.owner.visibleItems.indexOf(tag.folder);
			if (index >= 0) {
				tag.owner.visibleItems.remove(index);
				if (tag.folder.folder) {
					BookmarkFolder folder = (BookmarkFolder)tag.folder;
					if (folder.getChildCount() > 0) {
						tag.owner.visibleItems.removeAll(folder.getBookmarks());
					} else if (index < tag.owner.visibleItems.size()) {
						BookmarkEntry child = tag.owner.visibleItems.get(index);
						if (Bookmark.isPlaceholder(child) && child.parentId == folder.bookmarkId) {
							tag.owner.visibleItems.remove(index);
						}
					}
				} else {
					BookmarkFolder parent = tag.owner.bookmarks.getParentFolder(tag.folder);
					if (parent != tag.owner.bookmarks.rootFolder && parent.getChildCount() == 0 && !parent.isValidId()) {
						tag.owner.visibleItems.add(index, tag.owner.createPlaceholderBookmark(parent.bookmarkId));
					}
				}
			}	
			
			tag.folder.setEnabled(!tag.folder.isValidId());
			tag.owner.insertItem(oldIndex, tag.folder);
			// Posted so it runs after this handler, including the notifyDataSetChanged below, has
			// finished.
			tag.owner.listView.postDelayed(new ScrollToItemTask(tag.owner, tag.folder), 1);
			tag.updateIcon();
			tag.updateDragHandle();
			tag.owner.adapter.notifyDataSetChanged();	
		}
			break;
		// In edit mode, tapping a row's text flips its selection on both the view and the adapter;
		// rows that are no longer listed are ignored.
		case R.id.line1:
			if (editMode) {
				BookmarkEntry entry = (BookmarkEntry) view.getTag();
				if (entry == null) break;
				int index = visibleItems.indexOf(entry);
				if (index < 0) break;
				view.setSelected(!entry.isSelected());
				adapter.setItemSelected(index, !entry.isSelected());
			}
			break;
		// In edit mode, opens the edit form for the tagged entry. Title and URL are prefilled and
		// fully selected; folders hide the URL and parent fields.
		case R.id.bookmark_row_edit_icon:
			if (editMode) {
				BookmarkEntry e = (BookmarkEntry) view.getTag();
				if (e == null) break;
				final BookmarkManager mgr = bookmarks;
				final Context ctx = context;
				if (e == null) break;

				// The window's soft-input flags are saved, set to adjust-nothing while the dialog
				// is up, and restored by the dismiss listener.
				final SoftInputMode savedFlags = KeyboardUtils.saveWindowFlags();

				LinearLayout layout = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.edit_tag_form, null, false);
				EditText title_tag = (EditText) layout.findViewById(R.id.editent_title);
				title_tag.setText(e.title);
				title_tag.setSelection(0, e.title.length());
				EditText url_tag = (EditText) layout.findViewById(R.id.editent_url);
				if (e.folder)
					layout.findViewById(R.id.editent_url).setVisibility(View.GONE);
				else {
					url_tag.setText(((Bookmark)e).url);
					url_tag.setSelection(0, ((Bookmark)e).url.length());
				}			
				
				TextView folderText = (TextView) layout.findViewById(R.id.editent_folder);
				// The parent is looked up by parentId and its title fills the folder field.
				// Tapping that field opens a folder choice.
				BookmarkFolder folder = (BookmarkFolder) mgr.bookmarksById.get(e.parentId);
				folderText.setText(folder.title);
				folderText.setVisibility(e.folder ? View.GONE : View.VISIBLE);
				FolderEditDialog dialog = new FolderEditDialog(ctx, folder);

				EditEntryClickListener callback = new EditEntryClickListener(mgr, e, title_tag, url_tag);
				dialog.setTitle(e.folder ? R.string.bookmark_edit_folder_title : R.string.bookmark_edit_title);					
				dialog.setPositiveButton(R.string.button_ok, callback);
				dialog.setNegativeButton(R.string.button_cancel, callback);
				
				TextWatcher watcher = new InputValidationWatcher(mgr, title_tag, e, url_tag, dialog);
				title_tag.addTextChangedListener(watcher);
				url_tag.addTextChangedListener(watcher);
				
				dialog.setCustomView(layout);
				
				folderText.setOnClickListener(new FolderSelectClickListener(mgr, dialog, folderText));
				// Runs validation once on the prefilled values, so the input is checked before the
				// dialog appears.
				watcher.onTextChanged(e.title, 0, 0, 0);
				KeyboardUtils.restoreWindowFlags(((Activity)ctx).getWindow(), SoftInputMode.ADJUST_NOTHING);
				dialog.setOnDismissListener(new WindowRestoreOnDismissListener(mgr, ctx, savedFlags));
				dialog.show();
			}
			break;
		}
		super.onClick(view);
	}
}

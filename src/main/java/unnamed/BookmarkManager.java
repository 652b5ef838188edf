/*
 * Holds the in-memory bookmark tree as a process-wide singleton: a root folder plus an id-indexed
 * SparseArray, which every add, remove, move and update keeps in step with the folder children.
 * Changes go through insertItem, removeItems, moveItems and updateItem. These tell registered
 * TreeListeners about each entry, then report the change to the BookmarkPresenter with a sync
 * flag. Add and create calls need the presenter to be ready and return -1 otherwise, -2 for a
 * duplicate URL and -3 for a duplicate folder name. buildTree links entries loaded elsewhere into
 * folders by parent and previous-sibling ids, and showAddDialog builds the add-folder UI on top of
 * these methods.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.Browser;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.opera.android.settings.SettingsManager;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BookmarkManager
{
   /**
    * Created eagerly when the class loads, so the root folder and the presenter listener exist
    * from the first use of the class.
    */
   private static BookmarkManager instance = new BookmarkManager();
   public BookmarkSyncer syncer;
   /**
    * A single Toast reused by showToast, so a new message replaces the shown text instead of
    * queuing another toast.
    */
   private Toast toast;
   // entries by id; the root folder is stored under -1
   public SparseArray<BookmarkEntry> bookmarksById = new SparseArray<BookmarkEntry>();
   /**
    * Last id handed out by nextId; starting at 0 makes the first id 1.
    */
   private int lastId = 0;
   /**
    * Copy-on-write, so listeners may be added or removed while a notification loop is iterating.
    */
   final CopyOnWriteArrayList<TreeListener> listeners = new CopyOnWriteArrayList<TreeListener>();
   
   public final BookmarkFolder rootFolder = new BookmarkFolder(getString(R.string.bookmark_folder_all));
   
   private BookmarkManager()
   {
      // Registering the root under -1 lets children whose parentId is -1 find it through the same
      // lookup as any other folder.
      bookmarksById.put(-1, rootFolder);
      BookmarkPresenter.getInstance().listener = new ModelListenerAdapter(this, (byte) 0);
   }
   
   // Returns 0 on success, -2 if the new url is already used by another bookmark
   static int updateBookmark(BookmarkManager manager, Bookmark bookmark, String title, String url)
   {
      boolean changed;
      // Only a changed URL is checked for duplicates across the tree, with this bookmark passed
      // in; the title is never checked.
      if (!bookmark.url.equals(url))
      {
         if (manager.isUrlTaken(bookmark, url))
         {
            return -2;
         }
         changed = true;
      }
      else
      {
         changed = false;
      }
      // Writes only when something differs. For example, the same URL and title return 0 with no
      // update and no timestamp change.
      if (changed || !bookmark.title.equals(title))
      {
         manager.updateItem(bookmark.bookmarkId, title, url, System.currentTimeMillis(), true);
      }
      return 0;
   }
   
   // Returns 0 on success, -3 if the new name is already used by another folder
   static int renameFolder(BookmarkManager manager, BookmarkFolder folder, String title)
   {
      // An unchanged title returns 0 without touching the timestamp or notifying anyone.
      if (!folder.title.equals(title))
      {
         if (manager.isFolderNameTaken(folder, title))
         {
            return -3;
         }
         manager.updateItem(folder.bookmarkId, title, null, System.currentTimeMillis(), true);
      }
      return 0;
   }
   
   public static boolean isEnabled()
   {
      // The add and create methods check this same flag and return -1 while it is false.
      return BookmarkPresenter.getInstance().ready;
   }
   
   static Context getContext()
   {
      return AppEnvironment2.getAppContext();
   }
   
   static Context appContext()
   {
      return AppEnvironment2.getAppContext();
   }
   
   public static String getString(int resId)
   {
      return AppEnvironment2.getAppContext().getResources().getString(resId);
   }
   
   public static void startBookmarkController()
   {
      final BookmarkController controller = new BookmarkController(BookmarkPresenter.getInstance());
      final Thread controllerThread = new Thread(controller);
      
      // The controller runs on its own thread at minimum priority, so it does not compete with the
      // UI thread.
      controllerThread.setPriority(Thread.MIN_PRIORITY);
      
      controllerThread.start();
   }

   // Places every loaded entry into its parent folder, after its previous sibling
   static void buildTree(BookmarkManager manager, SparseArray<?> items)
   {
      // Entries arrive in SparseArray order, not sibling order. Each entry is therefore placed
      // relative to what its parent already holds, and any chain already waiting for it is then
      // pulled in behind it. Example: C(prev B) arrives first. Then B(prev A) is appended because
      // A is absent, and its follower C is moved behind it. Last, A(prev -1) goes to index 0,
      // giving A, B, C.
      int size = items.size();
      for (int i = 0; i < size; i++)
      {
         BookmarkEntry item = (BookmarkEntry) items.valueAt(i);
         if (item != manager.rootFolder)
         {
            // An entry whose parent is not in the loaded set is skipped and stays out of the tree.
            BookmarkFolder parent = (BookmarkFolder) items.get(item.parentId);
            if (parent != null)
            {
               if (parent.children.isEmpty())
               {
                  parent.children.add(item);
               }
               else
               {
                  int prevId = item.previousId;
                  // A previousId of -1 marks the first child of its folder.
                  if (prevId == -1)
                  {
                     parent.children.add(0, item);
                  }
                  else
                  {
                     int index = parent.indexOfId(prevId);
                     // When the previous sibling has not been placed yet, the entry is appended
                     // for now; the pass over that sibling later pulls it into place.
                     if (index == -1)
                     {
                        parent.children.add(item);
                     }
                     else
                     {
                        parent.children.add(index + 1, item);
                     }
                  }
                  // pull the chain of entries that follow this one right behind it
                  int id = item.bookmarkId;
                  BookmarkEntry next = parent.findByPrevious(id);
                  if (next != null && parent.indexOfChild(item) + 1 != parent.indexOfChild(next))
                  {
                     List<BookmarkEntry> chain = new LinkedList<BookmarkEntry>();
                     int index = parent.indexOfChild(next);
                     BookmarkEntry moved;
                     // Removal shifts the list, so index stays put while id advances to each
                     // removed entry. A run such as C then D is lifted as one chain, stopping at
                     // the first entry whose previousId does not continue it.
                     for (; index < parent.children.size() && parent.getChild(index).previousId == id; id = moved.bookmarkId)
                     {
                        moved = parent.children.remove(index);
                        chain.add(moved);
                     }
                     // The entry's index is looked up again because removing chain members in
                     // front of it may have shifted it.
                     parent.children.addAll(parent.indexOfChild(item) + 1, chain);
                  }
               }
            }
         }
      }
   }
   
   static void moveToFolder(BookmarkManager manager, Bookmark bookmark, BookmarkFolder folder)
   {
      // Moving into the current parent does nothing and shows no toast.
      if (bookmark.parentId != folder.bookmarkId)
      {
         // Moves with sync sending on, appending at the end of the target folder.
         manager.moveItems(Arrays.asList(new Integer[] { Integer.valueOf(bookmark.bookmarkId) }), folder.bookmarkId, true);
         manager.showToastById(R.string.bookmark_edit_move_success_dialog_text);
      }
   }
   
   private boolean isUrlTaken(Bookmark bookmark, String url)
   {
      // The search spans the whole tree from the root; callers pass null as the bookmark when
      // checking a URL that is not stored yet.
      return rootFolder.hasDuplicateUrl(bookmark, url);
   }
   
   private boolean isFolderNameTaken(BookmarkFolder folder, String name)
   {
      return rootFolder.hasDuplicateTitle(folder, name);
   }
   
   static boolean folderNameExists(BookmarkManager manager, String name)
   {
      return manager.isFolderNameTaken(null, name);
   }
   
   static boolean urlExists(BookmarkManager manager, String url)
   {
      return manager.isUrlTaken(null, url);
   }
   
   static int createFolderQuietly(BookmarkManager manager, String name)
   {
      // Creates the folder with enabled false, under the root (-1) at position 0, and returns the
      // same codes as createFolder.
      return manager.createFolderChecked(name, -1, 0, false);
   }
   
   static void notifyLoaded(BookmarkManager manager)
   {
      // Sends onReset to each listener after a load, rather than per-item added events.
      for (TreeListener listener : manager.listeners)
      {
         listener.onReset();
      }
   }
   
   static void checkDefaultBookmarks(BookmarkManager manager)
   {
      SettingsManager settings = SettingsManager.getInstance();
      // Defaults load only into an empty root and only when the saved version code differs from
      // the installed one, so an empty tree after a restart of the same version stays empty.
      if (manager.rootFolder.getChildCount() == 0
            && settings.savedVersionCode != AppEnvironment2.getPackageInfo2(AppEnvironment2.getAppContext()).versionCode)
      {
         new DefaultBookmarkLoader().load();
      }
   }

   public final void addListener(TreeListener listener) { listeners.add(listener); }
   
   public final void removeListener(TreeListener listener) { listeners.remove(listener); }
   
   public static BookmarkManager getInstance() { return instance; }
   
   /**
    * Returns the first folder found under the root with this name, or else creates an enabled
    * folder under the root at position 0; the result is negative when creation fails.
    */
   public final int findOrCreateBookmark(String folderName)
   {
      int bid = -1;
      BookmarkEntry f = rootFolder.findFolder(folderName);
      if (f != null)
      {
         bid = f.bookmarkId;
      }
      else
      {
         bid = createFolder(folderName, -1, 0);
      }
      
      return bid;
   }

   // Shows the dialog for adding a new folder.
   final void showAddDialog(final Context context, final Runnable onDone)
   {
      // Saves the current soft-input window flags so the dismiss listener can put them back.
      final SoftInputMode softInputMode = KeyboardUtils.saveWindowFlags();

      // The dialog's target folder starts as the root; the folder picker may change it.
      final FolderEditDialog dialog = new FolderEditDialog(context, rootFolder);

      final View inputs = LayoutInflater.from(context).inflate(R.layout.bookmark_edit_dialog, null, false);
      final EditText titleEdit = (EditText)inputs.findViewById(R.id.name_edit);
      final EditText urlEdit = (EditText)inputs.findViewById(R.id.url_edit);
      final TextView folderLabel = (TextView)inputs.findViewById(R.id.folder_label);

      // Only the name field is shown for a new folder.
      urlEdit.setVisibility(View.GONE);
      folderLabel.setVisibility(View.GONE);
      
      // One listener serves both buttons; for cancel it only dismisses.
      final AddEntryClickListener onDialogClick = new AddEntryClickListener(this, titleEdit, urlEdit,
                                                                            onDone);
      
      dialog.setTitle(R.string.bookmark_new_folder_dialog_title);
      
      dialog.setPositiveButton(R.string.ok, onDialogClick);
      dialog.setNegativeButton(R.string.cancel, onDialogClick);

      // Choose a unique default title
      String titlePrefix = BookmarkManager.getString(R.string.bookmark_new_folder_default_title);
      // Tries the prefix, then prefix(1), prefix(2) and so on, stopping at the first unused name;
      // if prefix and prefix(1) are taken, the default is prefix(2).
      int counter = 1;
      String title = titlePrefix;
      while (isFolderNameTaken(null, title))
      {
         title = titlePrefix + "(" + String.valueOf(counter) + ")";
         counter++;
      }
      
      titleEdit.setText(title);
      // Selecting the whole default title lets the first keystroke replace it.
      titleEdit.setSelection(0, title.length());
      
      // initialize the url edit with a helpful default URL
      urlEdit.setText("http://www.");
      
      folderLabel.setText(dialog.folder.title);
      
      // Prevent OK button from being enabled while the text input is blank
      TextWatcher buttonEnableWatcher = new ButtonEnableWatcher(this, dialog);
      titleEdit.addTextChangedListener(buttonEnableWatcher);
      urlEdit.addTextChangedListener(buttonEnableWatcher);
      
      dialog.setCustomView(inputs);

      // When user wants to add to specific folder
      folderLabel.setOnClickListener(new FolderPickClickListener(this, dialog, folderLabel));
      
      // setText ran before the watcher was attached, and watchers fire only on edits, so the OK
      // state is computed once here from the default title.
      buttonEnableWatcher.onTextChanged(title, 0, 0, 0);  // Force the button enable state to update
      // Lowers the soft-input mode while the dialog is up; the saved flags return on dismiss.
      KeyboardUtils.restoreWindowFlags(((Activity)context).getWindow(), SoftInputMode.ADJUST_NOTHING);
      dialog.setOnDismissListener(new WindowResetOnDismissListener(this, context, softInputMode));
      dialog.show();
   }

   // Copies the system browser's bookmarks into the import folder, returns how many were added
   final int importBrowserBookmarks()
   {
      Cursor cursor = null;
      int counter = 0;
      try
      {
         // Imported entries go into the folder named by the import-folder string, which is created
         // under the root when missing.
         int id = this.findOrCreateBookmark(BookmarkManager.getString(R.string.bookmark_import_folder_name));
         ContentResolver resolver = AppEnvironment2.getAppContext().getContentResolver();
         String[] projection = { Browser.BookmarkColumns.BOOKMARK, Browser.BookmarkColumns.TITLE,
               Browser.BookmarkColumns.URL };
         cursor = resolver.query(Browser.BOOKMARKS_URI, projection, null, null, null);
         int isBookmarkColIndex = cursor.getColumnIndex(Browser.BookmarkColumns.BOOKMARK);
         int titleColIndex = cursor.getColumnIndex(Browser.BookmarkColumns.TITLE);
         int urlColIndex = cursor.getColumnIndex(Browser.BookmarkColumns.URL);
         counter = 0;
         while (cursor.moveToNext())
         {
            // The system bookmark table also holds history rows; only rows whose BOOKMARK column
            // is "1" are imported.
            if ("1".equals(cursor.getString(isBookmarkColIndex)))
            {
               String title = cursor.getString(titleColIndex);
               String url = cursor.getString(urlColIndex);

               if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url))
               {
                  // Appended at the end of the import folder (seq -1); duplicate URLs return -2
                  // and are not counted.
                  int bid = this.addBookmark(title, url, id, -1);
                  if (bid > 0)
                  {
                     counter++;
                  }
               }
            }
         }
      }
      catch (final Exception e)
      {
         // Any failure, such as a null cursor or a provider that cannot be queried, returns the
         // count reached so far; the finally block still closes the cursor.
         return counter;
      }
      finally
      {
         IoUtils2.closeQuietly(cursor);
      }
      return counter;
   }
   
   
   private int createFolderChecked(String title, int parentId, int sequence, boolean enabled)
   {
      int id;
      // Returns the new positive id, -1 when the presenter is not ready, or -3 when any folder
      // already has this title.
      if (!BookmarkPresenter.getInstance().ready)
      {
         id = -1;
      }
      else if (isFolderNameTaken(null, title))
      {
         id = -3;
      }
      else
      {
         id = nextId();
         final BookmarkFolder folder = new BookmarkFolder(id, title, parentId);
         folder.setEnabled(enabled);
         // insertItem with sync true clamps the sequence into range before inserting.
         insertItem(folder, sequence, true);
      }

      return id;
   }
   
   public final int createFolder(String title, int parentId, int sequence)
   {
      return createFolderChecked(title, parentId, sequence, true);
   }


   // Returns the ID of the bookmark if successful, negative if failed,
   // -2 indicates that a bookmark with the url already exists
   // -1 indicates that the bookmark controller is not ready
   private int addBookmarkChecked(String title, String url, BookmarkFolder folder, boolean needToast)
   {
      // when folder is equal to null, add into root folder
      final int id = addBookmark(title, url, folder == null ? -1 : folder.bookmarkId, -1);
      // Only success and duplicate URL produce a toast; -1 leaves msgId at 0, so nothing is shown.
      if (needToast)
      {
         int msgId = 0;
         if (id > 0)
         {
            msgId = R.string.bookmark_save_success_dialog_text;
         }
         else if (id == -2)
         {
            msgId = R.string.bookmark_url_error_dialog_text;
         }
         if (msgId > 0)
         {
            showToastById(msgId);
         }
      }
      return id;
   }
   
   public final int addBookmarkTo(String title, String url, BookmarkFolder folder)
   {
      return addBookmarkChecked(title, url, folder, true);
   }

   public final int addBookmark(String title, String url, int pid, int seq)
   {
      int id = -1;
      if (BookmarkPresenter.getInstance().ready)
      {
         if (!isUrlTaken(null, url))
         {
            String titleChecked = title;
            if (TextUtils.isEmpty(titleChecked))
            {
               try
               {
                  titleChecked = URI.create(url).getHost();
               }
               catch (final Exception e)
               {
                  // could not be used as title
               }
               if (TextUtils.isEmpty(titleChecked))
               {
                  titleChecked = url;
               }
            }
            id = nextId();
            // seq is clamped by insertItem, so -1 means append at the end.
            insertItem(new Bookmark(id, pid, titleChecked, url), seq, true);
         }
         else
         {
            id = -2;
         }
      } // else id = -1
   
      return id;
   }
   
   final void showToast(String text)
   {
      if (toast == null)
      {
         toast = ToastUtils.makeText(AppEnvironment2.getAppContext(), text, Toast.LENGTH_SHORT);
      }
      else
      {
         toast.setText(text);
      }
      
      toast.show();
   }
   
   final void showToastById(int resId)
   {
      showToast(getString(resId));
   }
   
   public final int addBookmarks(String parent, List<String> titles, List<String> urls)
   {
      // check arguments
      if (titles.size() != urls.size())
      {
         // Lists of different lengths add nothing and return 0.
         return 0;
      }
      
      int pid = findOrCreateBookmark(parent);
      BookmarkEntry p = getItem(pid);
      if (!(p instanceof BookmarkFolder))
      {
         return 0;
      }
      
      // add bookmarks to parent
      int result = 0;
      BookmarkFolder folder = (BookmarkFolder)p;
      
      int size = titles.size();
      for (int i = 0; i < size; ++i)
      {
         String title = titles.get(i);
         String url = urls.get(i);

         // Empty titles, empty URLs and URLs already present are skipped; this includes a URL
         // repeated within the same lists once its first copy is in.
         if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url) || isUrlTaken(null, url))
         {
            continue;
         }
         
         // Added without toasts; only positive ids count toward the result.
         if (this.addBookmarkChecked(title, url, folder, false) > 0)
         {
            ++result;
         }
      }
      
      return result;
   }
   
   public final BookmarkRecord getBookmarkInfo(int id)
   {
      BookmarkEntry item = bookmarksById.get(id);
      
      // An unknown id yields a fresh record with default fields rather than null.
      BookmarkRecord info = new BookmarkRecord();
      if (item != null)
      {
         // enabled carries the folder flag and position carries the parent id; url is filled only
         // for bookmarks.
         info.enabled = item.folder;
         info.title = item.title;
         info.position = item.parentId;
         info.uuid = item.uuid;
         info.timestamp = item.timestamp;
         if (!info.enabled)
         {
            info.url = ((Bookmark)item).url;
         }
      }
      
      return info;
   }
   
   // Removes the given entries; does nothing unless every id exists

   public final boolean removeItems(List<Integer> entryIds, boolean syncSend)
   {
      boolean result = false;
      // The labelled do-while(false) runs once and lets the pre-check break out, leaving result
      // false and the tree untouched.
      folllowingRemovedIsValid:
      do
      {
         // look ahead step, make sure all items are controlled entries,
         // or just do nothing
         for (int id : entryIds)
         {
            // One unknown id cancels the whole removal; e.g. ids [3, 99] with 99 missing remove
            // nothing.
            if (bookmarksById.get(id) == null)
            {
               break folllowingRemovedIsValid;
            }
         }

         // do remove iteration
         for (final Integer id : entryIds)
         {
            final BookmarkEntry item = bookmarksById.get(id);
            if (item != null)
            {
               // A folder's direct children are unlinked, dropped from the id map and announced
               // before the folder itself.
               if (item.folder)
               {
                  final BookmarkFolder folder = (BookmarkFolder)item;
                  for (final BookmarkEntry e : folder.getChildren())
                  {
                     final BookmarkEntry found = folder.removeEntry(e);
                     bookmarksById.remove(e.bookmarkId);
                     notifyItemRemoved(e);
                     if (found != null)
                     {
                        BookmarkPresenter.getInstance().notifyChanged(found, syncSend);
                     }
                  }
               }
               // The parent is found through the id map, so it must still be registered there as a
               // folder.
               final BookmarkEntry found = ((BookmarkFolder) bookmarksById.get(item.parentId)).removeEntry(item);
               bookmarksById.remove(id);
               notifyItemRemoved(item);
               if (found != null)
               {
                  BookmarkPresenter.getInstance().notifyChanged(found, syncSend);
               }
            }
         }

         // notify model change
         updateAllFolders();
         BookmarkPresenter.getInstance().notifyChanged(3, syncSend, entryIds);
         
         result = true;
      } while(false);
      return result;
   }
   
   public final boolean updateItem(int id, String titleText, String urlText, long timestamp, boolean syncSend)
   {
      boolean result = false;
      final BookmarkEntry item = bookmarksById.get(id);
      if (item == null)
      {
         result = false;
      }
      else
      {
         // A temporary Bookmark carrying the new values, given to listeners before the stored
         // entry changes, so they see old and new together.
         Bookmark receivingRoom = new Bookmark(id, null, 0, titleText, urlText, timestamp, -1);
         
         // inform listeners of a change of a tree item properties (e.g., title changed)
         for (TreeListener listener : listeners)
         {
            listener.onItemMoved(item, receivingRoom);
         }
         
         // A null title or URL leaves that field as it is, and a URL is never applied to a folder.
         if (titleText != null)
         {
            item.title = titleText;
         }
         
         if (urlText != null && !item.folder)
         {
            final Bookmark bookmark = (Bookmark)item;
            if (!urlText.equals(bookmark.url))
            {
               bookmark.url = urlText;
            }
         }
         
         // A timestamp of 0 keeps the old value.
         if (timestamp != 0)
         {
            item.timestamp = timestamp;
         }
         
         BookmarkPresenter.getInstance().notifyChanged(4, syncSend, item);
         result = true;
      }
      return result;
   }

   public final void insertItem(BookmarkEntry item, int sequence, boolean sync)
   {
      // The parent must already be registered as a folder under item.parentId.
      final BookmarkFolder parent = (BookmarkFolder)bookmarksById.get(item.parentId);
      BookmarkEntry found;
      if (!sync)
      {
         // Without sync, the folder's own insert decides the position and sequence is ignored.
         found = parent.insert(item);
      }
      else
      {
         // Negative or too-large sequences become the end: with 3 children, both -1 and 10 become
         // 3.
         if (sequence < 0)
         {
            sequence = parent.getChildCount();
         }
         if (sequence > parent.getChildCount())
         {
            sequence = parent.getChildCount();
         }
         if (sequence < 0)
         {
            sequence = 0;
         }
         found = parent.insertAt(sequence, item);
      }
      
      // The entry is registered in the id map only after it is in its folder, then listeners hear
      // of it.
      bookmarksById.put(item.bookmarkId, item);
      
      notifyItemAdded(item);
      
      // A non-null result from the folder call is reported as a changed entry in addition to the
      // added item.
      if (found != null)
      {
         BookmarkPresenter.getInstance().notifyChanged(found, sync);
      }
      BookmarkPresenter.getInstance().notifyChanged(2, sync, item);
   }

   public final void moveItems(List<Integer> entryIds, int folderId, boolean syncSend)
   {
      final BookmarkEntry folderEntry = bookmarksById.get(folderId);
      // A missing or non-folder target logs a warning and moves nothing.
      if (!(folderEntry instanceof BookmarkFolder))
      {
         Logger.warn("BookmarkManager",
                     "try move ids to a non-existed folder, folder = " + folderEntry);
         return;
      }

      final BookmarkFolder folder = (BookmarkFolder) folderEntry;
      // Collects moved entries and any entries returned by the folder calls, each once, for a
      // single change event at the end.
      final List<BookmarkEntry> items = new ArrayList<BookmarkEntry>();

      for (final Integer id : entryIds)
      {
         final BookmarkEntry item = bookmarksById.get(id.intValue());
         if (item == null)
         {
            Logger.warn("BookmarkManager",
                        "try move a non-existed bookmark, ignore...");
            continue;
         }
         // Entries missing from the map or already in the target folder are skipped.
         if (item.parentId == folderId)
         {
            Logger.warn("BookmarkManager",
                        "moving a bookmark to same folder, ignore...");
            continue;
         }
         items.add(item);

         final BookmarkEntry oldParentEntry = bookmarksById.get(item.parentId);
         // If the old parent is missing or not a folder, the entry stays in the report list but is
         // not moved.
         if (!(oldParentEntry instanceof BookmarkFolder))
         {
            Logger.warn("BookmarkManager",
                        "item's old folder's state is wrong, old folder = "
                              + oldParentEntry);
            continue;
         }

         BookmarkEntry parent = ((BookmarkFolder) oldParentEntry)
               .removeEntry(item);
         // The entry leaves the id map while detached and is put back once it sits in the new
         // folder.
         bookmarksById.remove(item.bookmarkId);
         notifyItemRemoved(item);
         if (parent != null && !items.contains(parent))
         {
            items.add(parent);
         }

         // With sync sending it is appended. Otherwise the folder's insert places it, and if the
         // child count did not grow it is appended instead.
         if (syncSend)
         {
            parent = folder.insertAt(folder.getChildCount(), item);
         }
         else
         {
            int oldSize = folder.getChildCount();
            parent = folder.insert(item);
            if (oldSize == folder.getChildCount())
            {
               parent = folder.insertAt(folder.getChildCount(), item);
            }
         }
         bookmarksById.put(item.bookmarkId, item);
         notifyItemAdded(item);
         if (parent != null && !items.contains(parent))
         {
            items.add(parent);
         }
      }
      BookmarkPresenter.getInstance().notifyChanged(5, syncSend, items);
   }

   final boolean contains(BookmarkEntry e)
   {
      // Matches by identity over the map's values, scanning them one by one.
      return bookmarksById.indexOfValue(e) >= 0;
   }

   // Clears the selection state of every entry
   final void updateAllFolders()
   {
      for (int i = 0; i < bookmarksById.size(); ++i)
      {
         BookmarkEntry item = bookmarksById.valueAt(i);
         item.setSelected(false);
      }
   }
   
   /**
    * A depth-first walk that appends every bookmark under parent in child order; folders
    * contribute only their contents.
    */
   public final void collectBookmarks(List<Bookmark> bmList, BookmarkEntry parent)
   {
      if (parent instanceof BookmarkFolder)
      {
         boolean isFolder = parent.folder;
         BookmarkFolder folder = (BookmarkFolder)parent;
         for (final BookmarkEntry p : folder.getChildren())
         {
            collectBookmarks(bmList, p);
         }
      }
      else if (parent instanceof Bookmark)
      {
         boolean isFolder = parent.folder;
         final Bookmark bm = (Bookmark)parent;
         bmList.add(bm);
      }
   }
   
   final BookmarkFolder getParentFolder(BookmarkEntry childEntry)
   {
      // Returns null when the parent id is not in the map.
      return (BookmarkFolder)getItem(childEntry.parentId);
   }
   
   final BookmarkEntry getItem(int id)
   {
      return bookmarksById.get(id);
   }
   
   final void notifyItemAdded(BookmarkEntry item)
   {
      // Listeners are called one after another on the calling thread.
      for (TreeListener listener : listeners)
      {
         listener.onItemAdded(item);
      }
   }
   
   final void notifyItemRemoved(BookmarkEntry item)
   {
      for (TreeListener listener : listeners)
      {
         listener.onItemRemoved(item);
      }
   }
   
   // Returns the next positive id that is not in use yet
   public final int nextId()
   {
      // Skips ids already in the map, and after Integer.MAX_VALUE wraps negative it restarts at 1;
      // e.g. lastId 4 with 5 taken returns 6.
      do
      {
         lastId++;
         if (lastId <= 0)
         {
            lastId = 1;
         }
      }
      while (bookmarksById.get(lastId) != null);
      
      return lastId;
   }
   
   final List<Bookmark> getAllBookmarks()
   {
      final List<Bookmark> bookmarks = new LinkedList<Bookmark>();

      // Walks only the root's direct children. A selected folder contributes all its bookmarks, an
      // unselected one only its selected bookmarks, and empty folders are skipped.
      for (BookmarkEntry node : rootFolder.getChildren())
      {
         if (node.folder)
         {
            BookmarkFolder f = (BookmarkFolder)node;
            if (f.getChildCount() > 0)
            {
               if (f.isSelected())
               {
                  bookmarks.addAll(f.getBookmarks());
               }
               else
               {
                  for (final Bookmark bm : f.getBookmarks())
                  {
                     if (bm.isSelected())
                     {
                        bookmarks.add(bm);
                     }
                  }
               }
            }
         }
         else if (node.isSelected())
         {
            bookmarks.add((Bookmark)node);
         }
      }
      
      return bookmarks;
   }

   public final List<Integer> importBookmarks(List<ImportedBookmark> records)
   {
      // Holds one id per record whose URL was new when checked; an id can be negative, e.g. -1
      // when the presenter is not ready.
      final ArrayList<Integer> ins = new ArrayList<Integer>(records.size());

      for (final ImportedBookmark r : records)
      {
         if (!isUrlTaken(null, r.url))
         {
            // addBookmarkTo puts each record in the root and shows a toast for each success or
            // duplicate.
            ins.add(Integer.valueOf(addBookmarkTo(r.title, r.url, null)));
         }
      }

      return ins;
   }
}

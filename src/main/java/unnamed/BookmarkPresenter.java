package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries bookmark changes between the UI thread and the controller thread. BookmarkManager
 * reports each change through notifyChanged; it becomes a message for the controller's
 * BookmarkHandler, which writes it to the database. When the change was made with sync on, the
 * handler dispatches it back, and dispatch hands it to the listener on the UI thread, so sync
 * records it. Changes made before the controller attached wait for it. ready turns true once the
 * first load has been handed over. The presenter remembers the entries it has seen, so a removal,
 * which arrives as ids, can name the removed entries (and a removed folder's children): their uuids
 * go to sync and their rows are deleted.
 */
public final class BookmarkPresenter {
    private static final BookmarkPresenter instance = new BookmarkPresenter();

    public BookmarkListener listener;
    public volatile boolean ready;

    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private BookmarkController controller;
    private final List<Object[]> waiting = new ArrayList<Object[]>();
    /** Entries by id, as loaded or added; read and written on the UI thread. */
    private final SparseArray<BookmarkEntry> known = new SparseArray<BookmarkEntry>();

    private BookmarkPresenter() {
    }

    public static BookmarkPresenter getInstance() {
        return instance;
    }

    final synchronized void attach(BookmarkController controller) {
        this.controller = controller;
        for (Object[] message : waiting) {
            send((Integer) message[0], (Boolean) message[1], message[2]);
        }
        waiting.clear();
    }

    private synchronized void send(int what, boolean sync, Object data) {
        if (controller == null) {
            waiting.add(new Object[] { what, sync, data });
            return;
        }
        controller.handler.obtainMessage(what, sync ? 1 : 0, 0, data).sendToTarget();
    }

    /**
     * An entry whose parent or previous sibling changed.
     */
    public final void notifyChanged(BookmarkEntry entry, boolean sync) {
        send(6, sync, entry);
    }

    /**
     * type 2: an entry added; 3: the ids of removed entries; 4: an entry whose title, URL or time
     * changed; 5: the entries moved to another folder, with the siblings whose links changed.
     */
    @SuppressWarnings("unchecked")
    public final void notifyChanged(int type, boolean sync, Object data) {
        switch (type) {
            case 2: {
                BookmarkEntry entry = (BookmarkEntry) data;
                known.put(entry.bookmarkId, entry);
                send(2, sync, data);
                break;
            }
            case 3: {
                List<BookmarkEntry> removed = new ArrayList<BookmarkEntry>();
                for (Integer id : (List<Integer>) data) {
                    BookmarkEntry entry = known.get(id);
                    if (entry == null) {
                        continue;
                    }
                    removed.add(entry);
                    known.remove(id);
                    if (entry.folder) {
                        for (int i = known.size() - 1; i >= 0; i--) {
                            if (known.valueAt(i).parentId == id) {
                                removed.add(known.valueAt(i));
                                known.removeAt(i);
                            }
                        }
                    }
                }
                send(3, sync, removed);
                send(5, sync, removed);
                break;
            }
            case 4:
                send(4, sync, data);
                break;
            case 5:
                for (BookmarkEntry entry : (List<BookmarkEntry>) data) {
                    send(6, sync, entry);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the controller thread: removes the entries' rows.
     */
    final void deleteEntries(List<BookmarkEntry> entries) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        if (db != null) {
            for (BookmarkEntry entry : entries) {
                db.delete("bookmark", "_id=?", new String[] { String.valueOf(entry.bookmarkId) });
            }
            DatabaseManager.getInstance().closeDatabase(db);
        }
    }

    /**
     * Each removed entry's uuid with whether it is a folder, for sync to send as deleted.
     */
    final List<Pair<String, Boolean>> toFilterPairs(List<BookmarkEntry> entries) {
        List<Pair<String, Boolean>> pairs = new ArrayList<Pair<String, Boolean>>(entries.size());
        for (BookmarkEntry entry : entries) {
            pairs.add(new Pair<String, Boolean>(entry.uuid, Boolean.valueOf(entry.folder)));
        }
        return pairs;
    }

    /**
     * Called on the controller thread with a result; the listener gets it on the UI thread.
     * 1: the loaded entries; 2: loading finished; 3: an entry added; 4: uuids added; 5: an entry
     * updated; 6: entries removed; 7: an entry moved.
     */
    final void dispatch(final int code, final Object data) {
        uiHandler.post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                if (code == 2) {
                    ready = true;
                }
                if (listener == null) {
                    return;
                }
                switch (code) {
                    case 1: {
                        SparseArray<BookmarkEntry> loaded = (SparseArray<BookmarkEntry>) data;
                        for (int i = 0; i < loaded.size(); i++) {
                            known.put(loaded.keyAt(i), loaded.valueAt(i));
                        }
                        listener.onEntriesLoaded(loaded);
                        break;
                    }
                    case 2:
                        listener.onRefresh();
                        break;
                    case 3:
                        listener.onEntrySelected((BookmarkEntry) data);
                        break;
                    case 4:
                        listener.onFilterChanged((List<Pair<String, Boolean>>) data);
                        break;
                    case 5: {
                        BookmarkEntry entry = (BookmarkEntry) data;
                        String url = entry instanceof Bookmark ? ((Bookmark) entry).url : null;
                        listener.onBookmarkOpened(entry.bookmarkId, entry.title, url);
                        break;
                    }
                    case 6:
                        listener.onEntriesDeleted((List<BookmarkEntry>) data);
                        break;
                    case 7:
                        listener.onEntryDeleted((BookmarkEntry) data);
                        break;
                    default:
                        break;
                }
            }
        });
    }
}

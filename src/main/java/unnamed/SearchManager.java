/*
 * Keeps up to 100 recent search queries, newest first, each with a small id, and stores them under
 * kind 4 and name "search". load must be called to read the stored list, because getInstance does
 * not call it. add and clear change the list and tell every SearchListener through
 * notifyListeners. clear saves at once, while add saves through one SearchSaveTask posted half a
 * second later. queries, queriesById and idsByQuery hold the same queries and are changed
 * together.
 */
package unnamed;

import android.os.Handler;
import android.util.SparseArray;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SearchManager
{

    /**
     * Created with the instance, so the first getInstance call must run on a thread with a looper,
     * and delayed saves run on that thread.
     */
    public Handler handler = new Handler();
    /**
     * Newest query first; holds at most 100 after any add.
     */
    final List<String> queries = new ArrayList<String>();
    final List<SearchListener> listeners = new ArrayList<SearchListener>();
    final SparseArray<String> queriesById = new SparseArray<String>();
    final Map<String, Integer> idsByQuery = new HashMap<String, Integer>();
    private static SearchManager instance;
    private int lastId = 0;
    private boolean loaded;
    /**
     * Set while a save is posted and cleared by save, so add posts at most one at a time.
     */
    public Runnable saveTask;

    public static SearchManager getInstance()
    {
        if(instance == null)
        {
            instance = new SearchManager();
        }
        return instance;
    }

    /**
     * Unboxes the list in order; for example, [3, 1] gives {3, 1}.
     */
    static int[] toIntArray(List<Integer> list)
    {
        int ai[] = new int[list.size()];
        int i = 0;
        Integer integer;
        for(Iterator<Integer> iterator = list.iterator(); iterator.hasNext(); ai[i++] = integer.intValue())
            integer = (Integer)iterator.next();

        return ai;
    }

    final void notifyListeners()
    {
        SearchListener searchlistener;
        for(Iterator<SearchListener> iterator = listeners.iterator(); iterator.hasNext(); searchlistener.onQueriesChanged())
        {
            searchlistener = (SearchListener)iterator.next();
        }

    }

    public final void save()
    {
        DataOutputStream dataoutputstream = FavoriteStorage.openOutput(4, "search");
        try
        {
            dataoutputstream.writeByte(1);
            // The count fits in one byte because add keeps at most 100 queries; load reads it back
            // as unsigned.
            dataoutputstream.writeByte((byte)queries.size());
            for(Iterator<String> iterator = queries.iterator(); iterator.hasNext(); dataoutputstream.writeUTF((String)iterator.next()));
        }
        catch(Throwable throwable)
        {
        }
        finally
        {
            IoUtils.closeAll(new Closeable[]{dataoutputstream});
        }
        saveTask = null;
    }

    final int nextId()
    {
        // Skips ids in use and wraps to 1 on overflow, so ids are always positive.
        do
        {
            lastId = 1 + lastId;
            if(lastId <= 0)
            {
                lastId = 1;
            }
        } while(queriesById.get(lastId) != null);
        return lastId;
    }


    /**
     * Reads the saved queries (the format save writes) on the first call; later calls do nothing.
     */
    public final void load()
    {
        if(loaded)
        {
            return;
        }
        loaded = true;
        DataInputStream datainputstream = FavoriteStorage.openInput(4, "search");
        if(datainputstream == null)
        {
            return;
        }
        try
        {
            // Only format version 1 is read; any other version leaves the lists unchanged.
            if(datainputstream.readByte() == 1)
            {
                // Masked so the count byte is taken as 0 to 255.
                int count = datainputstream.readByte() & 0xff;
                for(int i = 0; i < count; i++)
                {
                    String query = datainputstream.readUTF();
                    int id = nextId();
                    queries.add(query);
                    queriesById.put(id, query);
                    idsByQuery.put(query, Integer.valueOf(id));
                }
            }
        }
        catch(IOException ioexception)
        {
        }
        finally
        {
            IoUtils.closeAll(new Closeable[]{datainputstream});
        }
    }

    /** Forgets every saved query, tells the listeners and saves the empty list. */
    public final void clear()
    {
        queries.clear();
        queriesById.clear();
        idsByQuery.clear();
        notifyListeners();
        // Saves at once, not after a delay; a save already posted by add still runs later and
        // writes the same empty list.
        save();
    }

    /**
     * Puts the query first (an older copy is dropped, and the oldest beyond 100), tells the
     * listeners and saves a moment later.
     */
    public final void add(String query)
    {
        // Example: with queries [b, a], add("a") drops the old "a" and its id, then gives [a, b]
        // with a new id for "a".
        Integer oldId = idsByQuery.remove(query);
        if(oldId != null)
        {
            queriesById.remove(oldId.intValue());
            queries.remove(query);
        }
        int id = nextId();
        queries.add(0, query);
        queriesById.put(id, query);
        idsByQuery.put(query, Integer.valueOf(id));
        // Trims from the end, dropping the oldest query's id from both maps.
        while(queries.size() > 100)
        {
            String oldest = queries.remove(queries.size() - 1);
            queriesById.remove(idsByQuery.remove(oldest).intValue());
        }
        notifyListeners();
        if(saveTask == null)
        {
            saveTask = new SearchSaveTask(this);
            handler.postDelayed(saveTask, 500L);
        }
    }
}

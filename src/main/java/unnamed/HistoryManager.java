/*
 * Keeps the browsing history in memory as a list of entries that is loaded once from the store
 * under kind 4 and name "all" and written back to it. Listeners refer to entries by small integer
 * ids. getInstance creates the single manager and loads it. Changes are written by save, either
 * directly or through scheduleSave, which posts one HistorySaveTask three seconds later. Ids live
 * in two maps kept in step; getId creates them lazily, and remove and reset drop them and report
 * each dropped id to the listeners. The static helpers classify and tidy URL strings.
 */
package unnamed;

import android.os.Handler;
import android.util.SparseArray;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class HistoryManager
{
    /**
     * History entries in stored order; load fills it and save writes it back in this order.
     */
    final List<HistoryEntry> entries;

    /**
     * Id to entry, kept as the exact inverse of idsByEntry: getId adds to both, and remove and
     * reset remove from both.
     */
    final SparseArray<HistoryEntry> entriesById = new SparseArray<HistoryEntry>();
    private static HistoryManager instance;
    private final HashMap<HistoryEntry, Integer> idsByEntry = new HashMap<HistoryEntry, Integer>();
    final List<HistoryListener> listeners = new ArrayList<HistoryListener>();
    /**
     * Created in getInstance with new Handler(), so it posts to the looper of the thread that
     * first calls getInstance, and that thread must have a looper.
     */
    public Handler handler;
    /**
     * Last id handed out; reset does not rewind it, so new ids keep counting upward.
     */
    private int lastId = 0;
    /**
     * Non-null while a save is posted; scheduleSave checks it so that at most one is pending, and
     * save clears it.
     */
    public Runnable saveTask;
    private final String storeName = "history";

    private HistoryManager()
    {
        entries = new LinkedList<HistoryEntry>();
    }

    /**
     * Reports id i with URL s through onPageTitleChanged; remove and reset use it to announce ids
     * that are going away.
     */
    private void notifyListeners(int i, String s)
    {
        for (HistoryListener historylistener : listeners)
        {
            historylistener.onPageTitleChanged(i, s);
        }
    }

    static boolean isWebUrl(String s)
    {
        boolean isWebUrl = false;
        // A string with no ':' cannot start with any of the three schemes, so the lowercase copy
        // is skipped.
        if (s.indexOf(':') != -1)
        {
            String s1 = s.toLowerCase(Locale.US);
            if (s1.startsWith("http://", 0) || s1.startsWith("https://", 0) || s1.startsWith("ftp://", 0))
            {
                isWebUrl = true;
            }
        }
        return isWebUrl;
    }

    /**
     * 获取网址主机
     */
    public static String getHost(String url)
    {
        int startIndex = 0;
        int index = url.indexOf("://", 0);
        if (index != -1)
        {
            startIndex = index + 3;
        }
        int endIndex = url.indexOf('/', startIndex);
        index = url.indexOf('?', startIndex);
        if (index != -1 && (endIndex == -1 || index < endIndex))
        {
            endIndex = index;
        }
        index = url.indexOf('#', startIndex);
        if (index != -1 && (endIndex == -1 || index < endIndex))
        {
            endIndex = index;
        }
        if (endIndex == -1)
        {
            endIndex = url.length();
        }
        index = url.indexOf('@', startIndex);
        if (index >= startIndex && index < endIndex)
        {
            startIndex = index + 1;
        }
        if (url.startsWith("www.", startIndex))
        {
            startIndex += 4;
        }
        index = url.indexOf(':', startIndex);
        if (index >= startIndex && index < endIndex)
        {
            endIndex = index;
        }
        return url.substring(startIndex, endIndex);
    }

    public static HistoryManager getInstance()
    {
        // The handler is assigned and instance is set before load runs, because load calls
        // scheduleSave for old-format data, and that posts to handler.
        if (instance == null)
        {
            HistoryManager historymanager = new HistoryManager();
            historymanager.handler = new Handler();
            instance = historymanager;
            instance.load();
        }
        return instance;
    }

    static String normalizeUrl(String url)
    {
        // j is the index just past the scheme prefix, and flag says whether http or https was
        // found.
        boolean flag = true;
        int j = 7;
        String url1 = url;
        int i = url1.indexOf("://");
        if (i != -1)
        {
            String s1 = url1.substring(0, i + 3);
            String s2 = s1.toLowerCase(Locale.ROOT);
            if (s2.startsWith("http://"))
            {
                j = 7;
                flag = true;
            }
            else if (s2.startsWith("https://"))
            {
                j = 8;
                flag = true;
            }
            else
            {
                flag = false;
                j = 0;
            }
        }
        else
        {
            j = 0;
            flag = false;
        }
        if (!flag)
        {
            url1 = (new StringBuilder("http://")).append(url1).toString();
            j = 7;
        }
        int k = url1.lastIndexOf('/');
        if (k < j)
        {
            url1 = (new StringBuilder(String.valueOf(url1))).append("/").toString();
        }
        return url1;
    }

    private void load()
    {
        // No stream means nothing has been stored, and the list stays empty.
        DataInputStream datainputstream = FavoriteStorage.openInput(4, "all");
        if (datainputstream != null)
        {
            try
            {
                int i = datainputstream.readByte();
                // Only versions 5 to 8 are readable; any other version returns without touching
                // the list.
                if (i != 8 && i != 7 && i != 6 && i != 5)
                {
                    (new StringBuilder("Unexpected DataStore version, discarding! Got ")).append(i).append(" expected 8");
                    return;
                }
                int j;
                // Version 5 stored the record count in one byte; later versions store it in a
                // short.
                if (i == 5)
                {
                    j = datainputstream.readByte();
                }
                else
                {
                    j = datainputstream.readShort();
                }
                (new StringBuilder("Loading ")).append(j).append(" records from Data Store");
                entries.clear();
                TimeZone timezone = TimeZone.getDefault();
                Calendar calendar = Calendar.getInstance(timezone);
                // today's offset of the local zone, used to convert timestamps of older versions
                long m = timezone.getOffset(1, calendar.get(1), calendar.get(2), calendar.get(5), calendar.get(7), 0);
                for (int l = 0; l < j; l++)
                {
                    // Three strings are read in the order save writes title, url and tag.
                    String s = datainputstream.readUTF();
                    String s1 = datainputstream.readUTF();
                    String s2 = datainputstream.readUTF();
                    // Stored seconds become milliseconds. Files older than version 7 also have the
                    // local offset m subtracted, and they are rewritten in the current format
                    // afterwards.
                    long l1 = (long)datainputstream.readInt() * 1000L;
                    if (i < 7)
                    {
                        l1 -= m;
                    }
                    int i1 = datainputstream.readInt();
                    int j1 = datainputstream.readInt();
                    // A length-prefixed block is read and thrown away; save always writes length 0
                    // here.
                    if (j1 != 0)
                    {
                        byte abyte0[] = new byte[j1];
                        datainputstream.read(abyte0, 0, j1);
                    }
                    HistoryEntry histotyentry = new HistoryEntry(s, s1, s2, l1, i1);
                    // Only version 8 carries the extra int, which follows the block.
                    if (i >= 8)
                    {
                        histotyentry.extra = datainputstream.readInt();
                    }
                    entries.add(histotyentry);
                }
                // Drops all ids, announcing them to any listeners, so the loaded entries get fresh
                // ids.
                reset();
                if (i < 7)
                {
                    scheduleSave();
                }
            }
            catch (Throwable throwable)
            {
                // Any read error leaves the history empty rather than half loaded.
                entries.clear();
            }
            finally
            {
                IoUtils.closeAll(new Closeable[]{datainputstream});
            }
        }
    }

    final int getId(HistoryEntry histotyentry)
    {
        // Returns the existing id, or assigns the next free one below.
        Object obj = (Integer)idsByEntry.get(histotyentry);
        if (obj != null)
        {
            return ((Integer) (obj)).intValue();
        }
        do
        {
            // Skips ids still in use and wraps to 1 on overflow, so 0 and negative numbers are
            // never handed out; remove relies on 0 never being an id.
            lastId++;
            if (lastId <= 0)
            {
                lastId = 1;
            }
        } while (entriesById.get(lastId) != null);
        int i = lastId;
        entriesById.put(i, histotyentry);
        idsByEntry.put(histotyentry, Integer.valueOf(i));
        return i;
    }

    final void scheduleSave()
    {
        // Coalesces changes: while a save is pending, further calls add nothing.
        if (saveTask == null)
        {
            saveTask = new HistorySaveTask(this);
            handler.postDelayed(saveTask, 3000L);
        }
    }

    public final void addListener(HistoryListener histolylistener)
    {
        listeners.add(histolylistener);
    }

    final int[] toIdArray(List<HistoryEntry> histotylist)
    {
        int i;
        int ai[];
        // null maps to null; any listed entry without an id gets one here.
        if (histotylist == null)
        {
            ai = null;
        }
        else
        {
            ai = new int[histotylist.size()];
            for (i = 0; i < histotylist.size(); i++)
            {
                ai[i] = getId((HistoryEntry)histotylist.get(i));
            }
        }
        return ai;
    }

    public final void save()
    {
        DataOutputStream dataoutputstream = FavoriteStorage.openOutput(4, "all");
        try
        {
            // Always writes version 8 with a short count.
            dataoutputstream.writeByte(8);
            dataoutputstream.writeShort(entries.size());
            for (HistoryEntry histoty : entries)
            {
                dataoutputstream.writeUTF(histoty.title);
                dataoutputstream.writeUTF(histoty.url);
                dataoutputstream.writeUTF(histoty.tag);
                dataoutputstream.writeInt(histoty.timeSeconds);
                dataoutputstream.writeInt(histoty.priority);
                // An empty block length, matching the block that load skips.
                dataoutputstream.writeInt(0);
                dataoutputstream.writeInt(histoty.extra);
            }
        }
        catch (Throwable throwable)
        {
        }
        finally
        {
            IoUtils.closeAll(new Closeable[]{dataoutputstream});
        }
        // Cleared even after a failed write, so the next change can schedule another save.
        saveTask = null;
    }

    final void remove(HistoryEntry histotyentry)
    {
        int i;
        // The id pair is removed from both maps and announced with the entry's URL.
        i = ((Integer)idsByEntry.remove(histotyentry)).intValue();
        if (i != 0)
        {
            entriesById.remove(i);
            notifyListeners(i, histotyentry.url);
        }
    }

    final void notifyAccessed(HistoryEntry histotyentry)
    {
        // Entries that never got an id are not reported, and no id is assigned here.
        Integer integer = (Integer)idsByEntry.get(histotyentry);
        if (integer == null)
        {
            return;
        }
        int i = integer.intValue();
        for (HistoryListener historylistener : listeners)
        {
            historylistener.onPageVisited(i);
        }
    }

    final void reset()
    {
        // Each id is announced with its entry's URL before both maps are emptied; afterwards getId
        // gives entries new ids.
        if (!listeners.isEmpty())
        {
            for (int i = 0; i < entriesById.size(); i++)
            {
                int k = entriesById.keyAt(i);
                notifyListeners(k, ((HistoryEntry)entriesById.get(k)).url);
            }

        }
        idsByEntry.clear();
        entriesById.clear();
    }

}

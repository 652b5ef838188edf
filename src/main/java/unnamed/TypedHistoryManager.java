/*
 * Singleton store of typed URLs: entries maps id to TypedEntry, and idsByKey maps normalized text
 * back to id. add and the adapter's deleteItem update both maps together. onUrlTyped records a new
 * URL with the current time in seconds as its hits, and TypedHistoryHandler adds remote entries
 * through add. Changes reach listener only while enabled is true and a listener is set.
 * onActivityPause writes all entries to storage and then asks listener to flush.
 */
package unnamed;

import android.app.Activity;
import android.util.SparseArray;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class TypedHistoryManager extends ActivityObserver implements TypedUrlListener {
    /**
     * Eagerly created single instance shared by the handler, the adapter and the suggestion
     * provider.
     */
    private static TypedHistoryManager instance = new TypedHistoryManager();
    private final TypedSuggestionProvider adapter = new TypedSuggestionProvider(this);
    final SparseArray<TypedEntry> entries = new SparseArray<TypedEntry>();
    final Map<String, Integer> idsByKey = new HashMap<String, Integer>();
    SyncChangeListener listener = null;
    boolean enabled = false;
    /**
     * Last id issued; nextId moves it forward.
     */
    private int idCounter = 0;

    private TypedHistoryManager() {
    }

    public static TypedHistoryManager getInstance() {
        return instance;
    }

    /**
     * Example: with idCounter at Integer.MAX_VALUE, ++ wraps to a negative value and is reset to
     * 1; if 1 is taken, the loop tries 2 next. Returned ids are positive and unused.
     */
    private int nextId() {
        while (true) {
            ++this.idCounter;
            if (this.idCounter <= 0) {
                this.idCounter = 1;
            }

            if (this.entries.get(this.idCounter) == null) {
                return this.idCounter;
            }
        }
    }

    static String normalizeUrl(String url) {
        String stripped = UrlUtils2.stripPrefix(url, new String[]{"http://"});
        return !stripped.isEmpty() && stripped.indexOf('/') == stripped.length() - 1 ? stripped.substring(0, stripped.length() - 1) : stripped;
    }

    /**
     * For an existing key the id is reused, hits are overwritten with count, and the typed
     * argument is ignored, so the entry's typed flag stays as it was. A new key gets a fresh id
     * and UUID, and the id is reported through listener.removeItem. In both cases setFlags sends
     * flag 2, the bit fillResults reads for hits.
     */
    final int add(String key, int count, boolean typed) {
        Integer id = this.idsByKey.get(key);
        int i;
        if (id == null) {
            TypedEntry content = new TypedEntry(this.nextId(), key);
            this.entries.put(content.id, content);
            this.idsByKey.put(content.key, content.id);
            if (this.enabled && this.listener != null) {
                this.listener.removeItem(content.id);
            }

            i = content.id;
        } else {
            typed = false;
            i = id.intValue();
        }

        TypedEntry content = this.entries.get(i);
        content.hits = count;
        if (this.enabled && this.listener != null) {
            this.listener.setFlags(i, 2);
        }

        if (typed) {
            content.typed = true;
        }

        return i;
    }

    @Override
    public final void onUrlTyped(String url) {
        // Only unseen URLs are added, with typed false and the current time in seconds as hits; a
        // repeated URL leaves its entry unchanged.
        url = normalizeUrl(url);
        Integer id = this.idsByKey.get(url);
        if (id == null) {
            this.add(url, (int) (System.currentTimeMillis() / 1000L), false);
        } else {
            id.intValue();
        }
    }

    @Override
    public final void onActivityPause(Activity activity) {
        DataOutputStream out = null;
        try {
            // Record layout: version 1, idCounter, the count, then for each entry its key, id,
            // UUID, hits and typed flag.
            out = new DataOutputStream(FileStorage.getInstance().openOutput("TypedHistoryManager", "entries"));
            out.writeByte(1);
            out.writeInt(this.idCounter);
            out.writeInt(this.entries.size());
            int n = this.entries.size();

            for (int i = 0; i < n; ++i) {
                TypedEntry content = this.entries.valueAt(i);
                out.writeUTF(content.key);
                out.writeInt(content.id);
                out.writeUTF(content.content);
                out.writeInt(content.hits);
                out.writeBoolean(content.typed);
            }

            // listener.flush runs only after every entry was written; an IOException skips it.
            if (this.listener != null) {
                this.listener.flush();
            }
        } catch (IOException ex) {
            Logger.log("typedContents", "Save all typed contents failed");
        } finally {
            IoUtils2.closeQuietly(new Closeable[]{out});
        }
    }
}

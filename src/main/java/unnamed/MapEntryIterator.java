/*
 * Lets callers walk a MapCollections container by index, with the iterator object itself standing
 * in as the current entry. Each next call advances the cursor and returns this, so every Map.Entry
 * method reads key column 0 and value column 1 at the cursor. Entry access is valid only between a
 * next call and the following remove; otherwise it throws IllegalStateException. remove shrinks
 * the container and pulls cursor and lastIndex back so iteration continues over the shifted
 * elements.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

// Walks a container's entries and serves as the Map.Entry of the current position.
final class MapEntryIterator implements Iterator, Map.Entry {
    final MapCollections container;
    boolean entryValid;
    int lastIndex;
    int cursor;

    MapEntryIterator(MapCollections containter) {
        this.container = containter;
        this.entryValid = false;
        // The end bound is fixed from the size at construction; only remove through this iterator
        // keeps it in step.
        this.lastIndex = this.container.colGetSize() - 1;
        // Starts before the first index so the first next lands on 0.
        this.cursor = -1;
    }
    
    public final boolean equals(Object o) {
        boolean z = true;
        if (!this.entryValid) {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        } else if (o instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) o;
            // Two entries match when both key and value compare equal through ArrayUtils.equal.
            if (!ArrayUtils.equal(entry.getKey(), this.container.colGetEntry(this.cursor, 0)) || !ArrayUtils.equal(entry.getValue(), this.container.colGetEntry(this.cursor, 1))) {
                z = false;
            }
            return z;
        } else {
            return false;
        }
    }

    public final Object getKey() {
        if (!this.entryValid) {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }
        return this.container.colGetEntry(this.cursor, 0);
    }

    public final Object getValue() {
        if (!this.entryValid) {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }
        return this.container.colGetEntry(this.cursor, 1);
    }

    public final boolean hasNext() {
        return this.cursor < this.lastIndex;
    }

    public final int hashCode() {
        int i = 0;
        if (this.entryValid) {
            Object obj = this.container.colGetEntry(this.cursor, 0);
            Object obj2 = this.container.colGetEntry(this.cursor, 1);
            int hashCode = obj == null ? 0 : obj.hashCode();
            if (obj2 != null) {
                i = obj2.hashCode();
            }
            // Key hash XOR value hash, with null counted as 0, matching the Map.Entry hash rule.
            return i ^ hashCode;
        } else {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }
    }

    public final Object next() {
        // No bound check here; callers must test hasNext first.
        this.cursor++;
        this.entryValid = true;
        return this;
    }

    public final void remove() {
        if (this.entryValid) {
            this.container.colRemoveAt(this.cursor);
            // Example: size 3 gives lastIndex 2; after two next calls cursor is 1, remove makes
            // cursor 0 and lastIndex 1, so the next call returns index 1, which now holds the
            // former third element.
            this.cursor--;
            this.lastIndex--;
            // Cleared so a second remove or entry access before next throws.
            this.entryValid = false;
            return;
        }
        throw new IllegalStateException();
    }

    public final Object setValue(Object obj) {
        if (this.entryValid) {
            return this.container.colSetValue(this.cursor, obj);
        }
        throw new IllegalStateException("This container does not support retaining Map.Entry objects");
    }

    public final String toString() {
        return getKey() + "=" + getValue();
    }
}

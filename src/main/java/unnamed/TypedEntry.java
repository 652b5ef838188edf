/*
 * One typed-history record: id is its SparseArray key, key holds the typed text, content holds a
 * sync UUID, and hits and typed hold its count and typed flag.
 */
package unnamed;

import java.util.Locale;
import java.util.UUID;

public final class TypedEntry {
    final String key;
    final int id;
    String content;
    int hits = 0;
    boolean typed = false;

    /**
     * Generates a fresh random UUID, uppercased with Locale.US, as the entry's sync id.
     */
    public TypedEntry(int id, String content) {
        this(id, content, UUID.randomUUID().toString().toUpperCase(Locale.US));
    }

    private TypedEntry(int id, String content, String uuid) {
        this.key = content;
        this.id = id;
        this.content = uuid;
    }
}

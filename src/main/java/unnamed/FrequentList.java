/*
 * Keeps a singleton list of up to six history item ids, ranked by visit count and then by visit
 * time with the most recent first. insert places a new id, or moves one already in the list, by
 * shifting neighbours, and drops the last entry when the list is full. A ResetHandler registered
 * on the main thread clears every slot when history is cleared.
 */
package unnamed;

public final class FrequentList {
    private static FrequentList instance = new FrequentList();
    /**
     * A value of 0 marks an empty slot, so 0 can never be stored as an id.
     */
    public final int[] topIds = new int[6];

    private FrequentList() {
        EventDispatcher.registerOn(new ResetHandler(this, (byte) 0), EventThread.Main);
    }

    /**
     * Linear scan that returns the first slot holding id, or -1 when it is absent.
     */
    final int indexOf(int id) {
        int[] ids = this.topIds;
        int length = ids.length;

        for(int i = 0; i < length; ++i) {
            if(ids[i] == id) {
                return i;
            }
        }

        return -1;
    }

    static int rankOf(int id) {
        HistoryStore.getInstance();
        return HistoryStore.getVisitCount(id);
    }

    public static FrequentList getInstance() {
        return instance;
    }

    static long timeOf(int id) {
        HistoryStore.getInstance();
        return HistoryStore.getTimestamp(id);
    }

    static void postReload() {
        EventDispatcher.post(new FrequentListChangedEvent());
    }

    // Keeps the ids ordered by rank, then by time, most frequent first.
    public final void insert(int id) {
        boolean qualifies = true;
        int pos = 0;
        // Ids that are not positive, or that have a visit count of 0, are ignored.
        if (id > 0 && rankOf(id) != 0) {
            int tail = topIds[topIds.length - 1];
            // When the last slot is filled, the id must beat it, either with a higher count or
            // with an equal count and a time no earlier than the tail's.
            if (tail != 0) {
                int rank = rankOf(id);
                long time = timeOf(id);
                int tailRank = rankOf(tail);
                long tailTime = timeOf(tail);
                if (rank <= tailRank && (rank != tailRank || time < tailTime)) {
                    qualifies = false;
                }
            }
            if (qualifies) {
                int end = topIds.length;
                int rank = rankOf(id);
                long time = timeOf(id);
                // Stops at the first empty slot or the first entry the id outranks; on a tie in
                // count, the newer or equally new id goes first.
                for (; pos < topIds.length; pos++) {
                    int current = topIds[pos];
                    if (current == 0) {
                        break;
                    }
                    long currentRank = rankOf(current);
                    if (rank > currentRank || rank == currentRank && time >= timeOf(current)) {
                        break;
                    }
                }
                if (topIds[pos] != 0) {
                    // The id is already in its target slot, so nothing moves.
                    if (topIds[pos] == id) {
                        return;
                    }
                    // An id already in the list is moved rather than duplicated; for example, [A,
                    // B, C] with C at index 2 and pos 0 shifts A and B right and gives [C, A, B].
                    int index = indexOf(id);
                    if (index != -1) {
                        if (index < pos) {
                            for (int i = index + 1; i <= pos; i++) {
                                topIds[i - 1] = topIds[i];
                            }
                            topIds[pos] = id;
                        } else if (index > pos) {
                            while (index > pos) {
                                topIds[index] = topIds[index - 1];
                                index--;
                            }
                            topIds[pos] = id;
                        }
                        return;
                    } else {
                        // For a new id, entries from pos onward shift right by one and the last
                        // entry falls off.
                        while (--end > pos) {
                            topIds[end] = topIds[end - 1];
                        }
                    }
                }
                topIds[pos] = id;
            }
        }
    }
}

/*
 * Holds a navigation history, made of records, a current index and an optional int array, and
 * serializes it in a versioned binary form. write always emits version 2. readFrom accepts
 * versions 1 and 2 but reads the extra id block only for version 2. A version 1 stream therefore
 * leaves extraIds and hasExtraIds as they were.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class HistoryState implements StreamWritable {

    public boolean isMarked;

    public int currentIndex;

    public List<HistoryRecord> entries;

    public int[] extraIds;

    public boolean hasExtraIds;

    /**
     * Throws if entries is still null or currentIndex lies outside the list.
     */
    public final HistoryRecord getCurrentEntry() {
        HistoryRecord entry = entries.get(currentIndex);
        return entry;
    }

    @Override
    public final void write(DataOutputStream output) throws IOException {
        int version = 2;
        output.writeInt(version);
        output.writeInt(currentIndex);
        output.writeInt(entries.size());
        for (HistoryRecord entry : entries) {
            // A value over 65535 encoded bytes is stored empty, as in HistoryItemSerializer.
            HistoryItemSerializer.writeField(output, entry.url);
            HistoryItemSerializer.writeField(output, entry.originalUrl);
            HistoryItemSerializer.writeField(output, entry.title);
        }
        if (extraIds != null) {
            output.writeInt(extraIds.length);
            for (int id : extraIds) {
                output.writeInt(id);
            }
        }
        else {
            output.writeInt(0);
        }
        output.writeBoolean(true);
    }

    public final void readFrom(DataInputStream stream) throws IOException {
        List<HistoryRecord> entryList;
        HistoryRecord historyRecord;
        int version = stream.readInt();
        if (version <= 0 || version > 2) {
            throw new IOException("Unhandled version " + version + ", expected " + 2);
        }
        int currentIndex = stream.readInt();
        int size = stream.readInt();
        // A zero or negative count is rejected, so a history written with no entries fails on
        // reading.
        if (size <= 0) {
            throw new IOException("Invalid history entry count: " + size);
        } else {
            currentIndex = MathUtils.clamp(0, currentIndex, size - 1);
            this.currentIndex = currentIndex;
            // Each read replaces the entry list instead of appending to it.
            ArrayList<HistoryRecord> arrayList = new ArrayList<>();
            this.entries = arrayList;
            for (int i = 0; i < size; i++) {
                String url = stream.readUTF();
                String originalUrl = stream.readUTF();
                String title = stream.readUTF();
                HistoryRecord entry = new HistoryRecord(url, originalUrl, title);
                entryList = this.entries;
                historyRecord = entry;
                entryList.add(historyRecord);
            }
            if (version == 2) {
                int extraIdCount = stream.readInt();
                int[] extraIds = new int[extraIdCount];
                this.extraIds = extraIds;
                for (int i = 0; i < extraIdCount; i++) {
                    extraIds = this.extraIds;
                    int id = stream.readInt();
                    extraIds[i] = id;
                }
                boolean hasExtraIds = stream.readBoolean();
                this.hasExtraIds = hasExtraIds;
            }
        }
    }
}

/*
 * Reads and writes the saved tab session as a version int of 1, the selected index, the tab count,
 * then each tab's data. readFrom builds every tab as a HistoryState and marks the selected one,
 * while writeTo delegates to each StreamWritable's write.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class TabSessionState implements ReadWritableState
{
    public int selectedIndex;
    public List<StreamWritable> tabs;
    
    @Override
    public final void readFrom(final DataInputStream dataInputStream) throws IOException {
        final int version = dataInputStream.readInt();
        // Only format version 1 is accepted; any other value fails before anything else is read.
        if (version != 1) {
            throw new IOException("Unhandled version " + version + ", expected 1");
        }
        this.selectedIndex = dataInputStream.readInt();
        final int tabCount = dataInputStream.readInt();
        // A count of zero or less is rejected, so a valid stream carries at least one tab and
        // tabCount - 1 is never negative below.
        if (tabCount <= 0) {
            throw new IOException("Invalid tab count: " + tabCount);
        }
        // The stored index is passed to MathUtils.clamp together with 0 and tabCount - 1, which
        // are the valid tab positions.
        this.selectedIndex = MathUtils.clamp(0, this.selectedIndex, tabCount - 1);
        this.tabs = new LinkedList<StreamWritable>();
        for (int i = 0; i < tabCount; ++i) {
            final HistoryState historyState = new HistoryState();
            // Set before the tab's own data is read, so that only the tab at the adjusted selected
            // index is marked.
            historyState.isMarked = (i == this.selectedIndex);
            historyState.readFrom(dataInputStream);
            this.tabs.add(historyState);
        }
    }
    
    @Override
    public final void writeTo(final DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(1);
        dataOutputStream.writeInt(this.selectedIndex);
        dataOutputStream.writeInt(this.tabs.size());
        final Iterator<StreamWritable> iterator = this.tabs.iterator();
        while (iterator.hasNext()) {
            iterator.next().write(dataOutputStream);
        }
    }
}

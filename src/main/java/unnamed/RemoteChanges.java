/*
 * ChangeSink that records incoming items, whether the reply marked itself complete, and new state
 * text. LinkHandler clears all three before each request and reads them in onSessionChanged.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class RemoteChanges implements ChangeSink {
    List<SyncItem> items = new ArrayList<SyncItem>();
    boolean complete = false;
    String newText = null;

    protected RemoteChanges() {
    }

    @Override
    public final void setComplete() {
        this.complete = true;
    }

    @Override
    public final void addItem(SyncItem item) {
        this.items.add(item);
    }

    @Override
    public final void setText(String newText) {
        this.newText = newText;
    }

}

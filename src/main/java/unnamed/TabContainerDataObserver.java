/*
 * Observer on a TabContainer's adapter. It enables the container's button only while the adapter
 * has items, then posts a task that selects the first list row.
 */
package unnamed;

import android.database.DataSetObserver;

import com.opera.android.TabContainer;

public final class TabContainerDataObserver extends DataSetObserver {
   final TabContainer container;

   public TabContainerDataObserver(TabContainer container) {
      this.container = container;
   }

   @Override
   public final void onChanged() {
      TabContainer.getButton(this.container).setEnabled(TabContainer.getAdapter(this.container).getCount() != 0);
      this.container.post(new TabContainerSelectionTask(this));
   }
}

/*
 * Posted on the container by TabContainerDataObserver, so the first-row selection runs later on
 * the container's queue rather than inside onChanged.
 */
package unnamed;

import com.opera.android.TabContainer;

final class TabContainerSelectionTask implements Runnable {
   final TabContainerDataObserver observer;

   TabContainerSelectionTask(TabContainerDataObserver observer) {
      this.observer = observer;
   }

   @Override
   public final void run() {
      TabContainer.getListView(this.observer.container).setSelection(0);
   }
}

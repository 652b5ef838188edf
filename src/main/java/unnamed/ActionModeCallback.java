/*
 * Action mode callback that the channel manage fragment starts when a drag begins on its selected
 * list. Every hook is empty or returns false, so it adds no menu items and handles no item clicks.
 */
package unnamed;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

final class ActionModeCallback implements ActionMode.Callback {
   final ChannelManageFragment owner;

   ActionModeCallback(ChannelManageFragment channelManageFragment) {
      owner = channelManageFragment;
   }

   @Override
   public final boolean onActionItemClicked(ActionMode actionMode, MenuItem item) {
      return false;
   }

   @Override
   public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
      // Returning false tells the framework not to create the action mode.
      return false;
   }

   @Override
   public final void onDestroyActionMode(ActionMode mode) {
   }

   @Override
   public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
      return false;
   }
}

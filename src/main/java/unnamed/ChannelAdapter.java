/*
 * Drag-and-drop grid adapter over (id, channel config) pairs, shared by the selected grid
 * (sortable) and the unselected grid. Each pair's Long is the stable item id. Binding sets the
 * title, its color and the remove mark from the fragment's editMode. Taps arrive from
 * ChannelViewHolder through onItemSelected, which subclasses override to move or open channels.
 */
package unnamed;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;

class ChannelAdapter extends DragItemAdapter<Pair<Long, ChannelConfig>, ChannelViewHolder> {
   final ChannelManageFragment owner;
   /**
    * Layout inflated for every grid cell in onCreateViewHolder.
    */
   private int layoutRes = 2130968710;
   private boolean sortable;
   /**
    * Passed to each view holder's base constructor together with the cell view.
    */
   int titleId = 2131558965;

   public ChannelAdapter(ChannelManageFragment channelManageFragment, ArrayList arrayList, boolean sortable) {
      this.owner = channelManageFragment;
      // setHasStableIds is only allowed while no observer is registered, so the constructor checks
      // first and fails instead of changing the mode.
      if (hasObservers()) {
         throw new IllegalStateException("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
      } else {
         setHasStableIds(true);
         // The given list is stored as is, so the fragment's list and this adapter share one
         // object; addItem and removeItem through the adapter also change the fragment's
         // selectedItems or allItems.
         this.mItemList = arrayList;
         notifyDataSetChanged();
         this.sortable = sortable;

      }
   }

   private void bindItem(ChannelViewHolder holder, int position) {
      super.onBindViewHolder(holder, position);
      String title = ((ChannelConfig)((Pair)this.mItemList.get(position)).second).title;
      String key = ((ChannelConfig)((Pair)this.mItemList.get(position)).second).key;
      // The unselected grid prefixes "+ " to show that a tap adds the channel.
      holder.titleView.setText(this.sortable ? title : "+ " + title);
      holder.itemView.setTag(holder);
      holder.itemId = ((Long)((Pair)this.mItemList.get(position)).first).longValue();
      // In edit mode the first selected cell gets a color of its own, marking it as fixed; every
      // other cell gets the second color.
      holder.titleView.setTextColor(owner.getResources().getColorStateList(owner.editMode && this.sortable && position == 0 ? 2131362187 : 2131362188));
      // The mark view is VISIBLE (0) only in the sortable grid, in edit mode, on a removable
      // position; otherwise it is GONE (8) and takes no space.
      if (this.sortable && owner.editMode && this.isRemovable(position)) {
         holder.itemView.findViewById(2131558720).setVisibility(0);
      } else {
         holder.itemView.findViewById(2131558720).setVisibility(8);
      }

   }

   @Override
   public final ChannelViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
      View view = LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutRes, viewGroup, false);
      return new ChannelViewHolder(this, view);
   }

   @Override
   public final void onBindViewHolder(ChannelViewHolder holder, int position) {
      this.bindItem(holder, position);
   }

   /**
    * The draglistview library tracks items by this id while they move; here it is the key's hash
    * stored in the pair.
    */
   @Override
   public final long getUniqueItemId(int position) {
      return ((Long)((Pair)this.mItemList.get(position)).first).longValue();
   }

   /**
    * Called by the view holder with a position already checked to be in range; this base version
    * does nothing.
    */
   public void onItemSelected(int position) {
   }

   /**
    * Position 0 and the keys "tuijian" and "meitu" are never removable; for example a channel with
    * any other key at position 3 returns true.
    */
   public final boolean isRemovable(int position) {
      boolean removable;
      if(position == 0) {
         removable = false;
      } else {
         String key = ((ChannelConfig)((Pair)this.mItemList.get(position)).second).key;
         removable = !"tuijian".equals(key) && !"meitu".equals(key);
      }

      return removable;
   }
}

/*
 * View holder for one channel cell; it keeps the bound item's stable id and forwards taps to its
 * adapter.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.woxthebox.draglistview.DragItemAdapter;

public final class ChannelViewHolder extends DragItemAdapter.ViewHolder {
   final ChannelAdapter adapter;
   /**
    * Set in bindItem from the pair's Long; used to find the current position on tap.
    */
   public long itemId;
   public TextView titleView;

   public ChannelViewHolder(ChannelAdapter adapter, View itemView) {
      super(itemView, adapter.titleId);
      this.adapter = adapter;
      this.titleView = (TextView)itemView.findViewById(2131558808);
   }

   @Override
   public final void onItemClicked(View v) {
      // The position is looked up by id at tap time because the item may have moved since binding;
      // bindItem sets the tag to this holder.
      int position = adapter.getPositionForItemId(((ChannelViewHolder)v.getTag()).itemId);
      // A position outside the list is ignored rather than passed on.
      if(position >= 0 && position < adapter.getItemCount()) {
         adapter.onItemSelected(position);
      }

   }
}

package unnamed;

import android.view.View;
import android.widget.TextView;

public final class ChannelViewHolder extends eqf {
   final ChannelAdapter adapter;
   public long itemId;
   public TextView titleView;

   public ChannelViewHolder(ChannelAdapter adapter, View itemView) {
      super(adapter, itemView, adapter.titleId);
      this.adapter = adapter;
      this.titleView = (TextView)itemView.findViewById(2131558808);
   }

   @Override
   public final void a(View v) {
      // The position is looked up from the item id at click time, so it stays right after items
      // move. Out-of-range results are dropped.
      int position = adapter.a(((ChannelViewHolder)v.getTag()).itemId);
      if(position >= 0 && position < adapter.a()) {
         adapter.onItemSelected(position);
      }

   }
}

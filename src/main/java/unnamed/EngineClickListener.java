/*
 * Forwards a tapped engine icon, stored as the view's tag, to the pager adapter's listener when
 * one is set.
 */
package unnamed;

import android.view.View;

final class EngineClickListener implements View.OnClickListener {
   EngineClickListener(EngineGridAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public final void onClick(View view) {
      if (this.adapter.owner.listener != null) {
         this.adapter.owner.listener.onEngineSelected((SearchEngine)view.getTag());
      }

   }

   final EngineGridAdapter adapter;
}

/*
 * Holds one mutable Adapter reference that callers read and replace directly.
 */
package unnamed;

import android.widget.Adapter;

public class AdapterHolder {
   public Adapter adapter;

   public AdapterHolder(Adapter adapter) {
      this.adapter = adapter;
   }
}

/*
 * Pairs a DialogFactory item with a Tab that starts out null.
 */
package unnamed;

public class ItemState {
   public DialogFactory item;
   public Tab data;

   public ItemState(DialogFactory item) {
      this.item = item;
      this.data = null;
   }
}

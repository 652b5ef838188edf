/*
 * Holds one mutable DialogFactory value, null until a caller assigns it.
 */
package unnamed;

public class ValueHolder {
   public DialogFactory value;

   public ValueHolder() {
   }
}

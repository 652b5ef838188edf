/*
 * Immutable holder for one boolean flag, set at construction.
 */
package unnamed;

public class EnabledFlag {
   public final boolean enabled;

   public EnabledFlag(boolean enabled) {
      this.enabled = enabled;
   }
}

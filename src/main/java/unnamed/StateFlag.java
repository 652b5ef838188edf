/*
 * Immutable holder for one boolean flag, set at construction.
 */
package unnamed;

public class StateFlag {
   public final boolean enabled;

   public StateFlag(boolean enabled) {
      this.enabled = enabled;
   }
}

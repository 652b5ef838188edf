/*
 * An observer group whose enablement check always passes, so every change is forwarded.
 */
package unnamed;

final class EnabledObserverGroup extends ObserverGroup {
   @Override
   final boolean isEnabled() {
      return true;
   }

}

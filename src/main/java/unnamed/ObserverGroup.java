/*
 * Forwards a change to its registered observers only while the subclass reports itself enabled; a
 * disabled group drops the change.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

abstract class ObserverGroup implements ChangeListener {
   @Override
   public final void onChanged() {
      if(isEnabled()) {
         for(ChangeListener observer : observers) {
            observer.onChanged();
         }
      }

   }

   abstract boolean isEnabled();

   public static final ObserverGroup ALWAYS_ENABLED = new EnabledObserverGroup();
   /**
    * A HashSet gives no fixed order for the observer calls.
    */
   final Set<ChangeListener> observers = new HashSet<>();
}

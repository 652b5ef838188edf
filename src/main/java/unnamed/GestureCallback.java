/*
 * Tells the gesture handler whether each direction can navigate, and what slop to use.
 */
package unnamed;

public interface GestureCallback {
   boolean canNavigate(boolean forward);

   int getSlop();
}

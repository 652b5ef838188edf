/*
 * A callback with no arguments, through which observer groups and nodes pass on a change.
 */
package unnamed;

interface ChangeListener {
   void onChanged();
}

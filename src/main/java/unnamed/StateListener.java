/*
 * A callback that receives a boolean state as onTrue or onFalse.
 */
package unnamed;

interface StateListener {
   void onTrue();

   void onFalse();
}

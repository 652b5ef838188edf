/*
 * Package-private enum of three constants, NONE plus two swipe directions.
 */
package unnamed;

enum SwipeDirection {
   NONE,
   FORWARD,
   BACKWARD;

}

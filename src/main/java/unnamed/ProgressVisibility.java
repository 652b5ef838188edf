/*
 * Progress-bar modes for the notifier: OFF hides it, only ON enables it.
 */
package unnamed;

enum ProgressVisibility
{
  ON,
  ON_PAUSED,
  ON_FAILED,
  OFF
}

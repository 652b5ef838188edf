/*
 * Proxy reachability as the controller tracks it. It stays UNKNOWN until onServiceStatus first
 * runs.
 */
package unnamed;

enum TurboState {
  UNKNOWN,
  REACHABLE,
  UNREACHABLE
}

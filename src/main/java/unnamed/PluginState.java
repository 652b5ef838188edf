/*
 * Plugin lifecycle: REMOTE has no file yet, LOCAL has the file, LOADED is running, INVALID failed.
 */
package unnamed;

enum PluginState {
	REMOTE,
	LOCAL,
	LOADED,
	INVALID
}

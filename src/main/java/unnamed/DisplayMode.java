/*
 * How a loaded plugin is shown; PluginLoader starts at TAB and switches according to the plugin's
 * init reply.
 */
package unnamed;

enum DisplayMode {
	TAB,
	FULLSCREEN
}

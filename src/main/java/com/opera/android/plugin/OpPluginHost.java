package com.opera.android.plugin;

/**
 * The host interface a loaded plugin is told about: PluginLoader passes this class's name to the
 * plugin as its "hostInterface" property, and the plugin looks the class up by that name.
 */
public final class OpPluginHost {
    private OpPluginHost() {
    }
}

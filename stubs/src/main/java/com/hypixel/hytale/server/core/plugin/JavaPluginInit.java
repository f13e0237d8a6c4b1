// Stand-in for the Hytale server's plug-in init: the server hands one to each plug-in it builds.
package com.hypixel.hytale.server.core.plugin;

public class JavaPluginInit {
}

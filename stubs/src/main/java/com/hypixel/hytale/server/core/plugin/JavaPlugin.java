// Stand-in for the Hytale server's plug-in base class: each plug-in gets its own event registry.
package com.hypixel.hytale.server.core.plugin;

import com.hypixel.hytale.server.core.event.EventRegistry;

public abstract class JavaPlugin {

    private final EventRegistry eventRegistry = new EventRegistry();

    protected JavaPlugin(JavaPluginInit init) {
    }

    protected void setup() {
    }

    public EventRegistry getEventRegistry() {
        return eventRegistry;
    }
}

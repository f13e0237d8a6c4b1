// Stand-in for the Hytale server's player entity.
package com.hypixel.hytale.server.core.entity.entities;

public class Player {

    private final String displayName;

    public Player(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}

/*
 * Links the game's plugin lifecycle to the Discord presence manager. Setup starts the manager, and
 * a global player-ready listener switches the status to singleplayer. A JVM shutdown hook stops
 * the manager.
 */
package zara;

import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.event.events.player.PlayerReadyEvent;
import com.hypixel.hytale.server.core.plugin.JavaPlugin;
import com.hypixel.hytale.server.core.plugin.JavaPluginInit;

import javax.annotation.Nonnull;

import zara.rpc.RpcManager;

public class DiscordRPC extends JavaPlugin {

    private RpcManager rpc;

    public DiscordRPC(@Nonnull JavaPluginInit init) {
        super(init);
    }

    @Override
    protected void setup() {
        rpc = new RpcManager();
        rpc.start();

        // If reading the player throws, the status still moves to singleplayer, through setState.
        getEventRegistry().registerGlobal(PlayerReadyEvent.class, event -> {
            try {
                Player player = event.getPlayer();
                String name = (player != null) ? player.getDisplayName() : "Player";
                rpc.onLocalPlayerReady(name);
            } catch (Throwable ignored) {
                rpc.setState("In Singleplayer");
            }
        });

        // This runs at JVM exit, not at plugin unload. stop returns early if the manager never
        // started.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                if (rpc != null) rpc.stop();
            } catch (Throwable ignored) {}
        }));
    }
}

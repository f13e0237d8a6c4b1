/*
 * Checks the Discord presence plug-in against the shared DiscordRPC instance, which keeps the last
 * application id and presence it received. Helpers build a plug-in or an RpcManager, then wait for
 * the heartbeat thread to go idle before the tests assert what was sent after loading, a ready
 * event, the setters and stop.
 */
package zara;

import static org.junit.jupiter.api.Assertions.*;

import club.minnced.discord.rpc.DiscordRichPresence;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.event.events.player.PlayerReadyEvent;
import com.hypixel.hytale.server.core.plugin.JavaPluginInit;
import java.lang.reflect.Field;
import org.junit.jupiter.api.Test;
import zara.rpc.RpcManager;

class DiscordRPCTest {

    /**
     * One instance shared by every test, so each assertion sees only the most recent call from any
     * session.
     */
    private static final club.minnced.discord.rpc.DiscordRPC discord = club.minnced.discord.rpc.DiscordRPC.INSTANCE;

    // Waits until every heartbeat has sent and sleeps, so none overwrites what a test sets next.
    private static void awaitHeartbeat() {
        // Spins while a thread named Hytale-DiscordRPC-Heartbeat is in any state but
        // TIMED_WAITING; with no such thread the loop ends at once.
        while (Thread.getAllStackTraces().keySet().stream().anyMatch(t ->
                t.getName().equals("Hytale-DiscordRPC-Heartbeat") && t.getState() != Thread.State.TIMED_WAITING)) {
            Thread.onSpinWait();
        }
    }

    private static DiscordRPC loaded() {
        DiscordRPC plugin = new DiscordRPC(new JavaPluginInit());
        plugin.setup();
        awaitHeartbeat();
        return plugin;
    }

    private static RpcManager started() {
        RpcManager rpc = new RpcManager();
        rpc.start();
        awaitHeartbeat();
        return rpc;
    }

    @Test
    void loadingThePluginStartsThePresence() throws Exception {
        loaded();
        // Read by reflection because the id is private, so the value passed to Discord_Initialize
        // can be compared with it.
        Field id = RpcManager.class.getDeclaredField("DISCORD_APP_ID");
        id.setAccessible(true);
        assertEquals(id.get(null), discord.applicationId);
        DiscordRichPresence shown = discord.presence;
        assertEquals("Playing Hytale", shown.details);
        assertEquals("Main Menu", shown.state);
        // The timestamp is in seconds, so milliseconds are divided by 1000; the 5-second window
        // allows for setup time.
        assertTrue(Math.abs(shown.startTimestamp - System.currentTimeMillis() / 1000) < 5);
    }

    @Test
    void aReadyPlayerMovesToSingleplayer() {
        loaded().getEventRegistry().dispatch(new PlayerReadyEvent(new Player("Zara")));
        assertEquals("In Singleplayer", discord.presence.state);
        // A fresh plug-in with its own registry, and a ready event carrying no player must still
        // switch to singleplayer.
        loaded().getEventRegistry().dispatch(new PlayerReadyEvent(null));
        assertEquals("In Singleplayer", discord.presence.state);
    }

    @Test
    void publicCallsChangeWhatIsShown() {
        RpcManager rpc = started();
        rpc.setState("Exploring");
        rpc.setDetails("Building");
        // Null and blank values must be ignored, keeping Exploring and Building.
        rpc.setState(null);
        rpc.setState(" ");
        rpc.setDetails(null);
        rpc.setDetails(" ");
        assertEquals("Exploring", discord.presence.state);
        assertEquals("Building", discord.presence.details);

        rpc.setLargeImage("logo", "Hytale");
        assertEquals("logo", discord.presence.largeImageKey);
        assertEquals("Hytale", discord.presence.largeImageText);
        // Null hover text is sent as an empty string, while a blank key leaves the key null.
        rpc.setLargeImage("logo", null);
        assertEquals("", discord.presence.largeImageText);
        rpc.setLargeImage(" ", "Hytale");
        assertNull(discord.presence.largeImageKey);

        rpc.onBackToMenu();
        assertEquals("Playing Hytale", discord.presence.details);
        assertEquals("Main Menu", discord.presence.state);
        rpc.stop();
    }

    @Test
    void stopClearsOnceAndSilencesLaterCalls() {
        RpcManager rpc = started();
        rpc.stop();
        assertNull(discord.presence);
        assertNull(discord.applicationId);
        // After stop, setters must send no presence.
        rpc.setState("Exploring");
        assertNull(discord.presence);

        // A second stop must leave another session's presence alone.
        RpcManager other = started();
        // Stopping an already stopped manager must not clear the presence that other set.
        rpc.stop();
        assertNotNull(discord.presence);
        other.stop();
    }
}

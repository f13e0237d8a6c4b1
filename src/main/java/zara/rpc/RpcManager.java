/*
 * Keeps one Discord Rich Presence session. start initializes the native library once, pushes a
 * first presence, then launches two daemon threads: one pumps callbacks every 2 s and one re-sends
 * the presence every 15 s. Setters write volatile fields and push at once. The running flag and
 * the object lock together keep every native call after a successful start and before stop.
 */
package zara.rpc;

import club.minnced.discord.rpc.DiscordEventHandlers;
import club.minnced.discord.rpc.DiscordRPC;
import club.minnced.discord.rpc.DiscordRichPresence;

import java.util.concurrent.atomic.AtomicBoolean;

public class RpcManager {

    private static final String DISCORD_APP_ID = "<DISCORD_APP_ID>";

    /**
     * Set by start, cleared by stop or a failed start. compareAndSet makes a repeated start or
     * stop return early.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);

    private Thread callbackThread;
    private Thread heartbeatThread;
    /**
     * Seconds since the epoch, so Discord shows time elapsed since start. Every push resends the
     * same value.
     */
    private long startTimestamp;

    /**
     * Volatile so the heartbeat thread sees values written from event threads.
     */
    private volatile String details = "Playing Hytale";
    private volatile String state = "Main Menu";
    private volatile String largeImageKey = null;
    private volatile String largeImageText = null;

    public void start() {
        if (!running.compareAndSet(false, true)) return;

        // A blank id or the template text aborts start and clears running, so every later setter
        // and push does nothing.
        if (DISCORD_APP_ID == null || DISCORD_APP_ID.isBlank() || DISCORD_APP_ID.equals("PUT_YOUR_DISCORD_APP_ID_HERE")) {
            System.out.println("[Hytale-DiscordRPC] DISCORD_APP_ID is not set in RpcManager.java");
            running.set(false);
            return;
        }

        startTimestamp = System.currentTimeMillis() / 1000L;

        try {
            DiscordEventHandlers handlers = new DiscordEventHandlers();
            DiscordRPC.INSTANCE.Discord_Initialize(DISCORD_APP_ID, handlers, true, null);
        } catch (Throwable t) {
            System.out.println("[Hytale-DiscordRPC] Failed to initialize Discord RPC: " + t.getMessage());
            // Clearing running here keeps pushPresence and the threads from touching a library
            // that failed to initialize.
            running.set(false);
            return;
        }

        // running is already true at this point, so this push reaches Discord.
        pushPresence();

        startThreads();

        System.out.println("[Hytale-DiscordRPC] Started Discord Rich Presence.");
    }

    public void onLocalPlayerReady(String playerName) {
        details = "Playing Hytale";
        state = "In Singleplayer";
        pushPresence();
    }

    public void onBackToMenu() {
        details = "Playing Hytale";
        state = "Main Menu";
        pushPresence();
    }

    public void setState(String newState) {
        // Null or blank input is ignored and the previous state is kept.
        if (newState == null || newState.isBlank()) return;
        state = newState;
        pushPresence();
    }

    public void setDetails(String newDetails) {
        if (newDetails == null || newDetails.isBlank()) return;
        details = newDetails;
        pushPresence();
    }

    /**
     * Unlike the text setters, this accepts null. A null or blank key leaves both image fields out
     * of the next presence.
     */
    public void setLargeImage(String key, String text) {
        largeImageKey = key;
        largeImageText = text;
        pushPresence();
    }

    // Holds the lock that every native call after start takes, so none can follow Discord_Shutdown.
    public synchronized void stop() {
        if (!running.compareAndSet(true, false)) return;

        try {
            DiscordRPC.INSTANCE.Discord_ClearPresence();
        } catch (Throwable ignored) {}

        try {
            DiscordRPC.INSTANCE.Discord_Shutdown();
        } catch (Throwable ignored) {}

        System.out.println("[Hytale-DiscordRPC] Stopped Discord Rich Presence.");
    }

    private void startThreads() {
        callbackThread = new Thread(() -> {
            while (running.get()) {
                try {
                    // The lock and the recheck keep Discord_RunCallbacks from running after stop
                    // has shut the library down. The loop then ends after its current sleep.
                    synchronized (this) {
                        if (running.get()) DiscordRPC.INSTANCE.Discord_RunCallbacks();
                    }
                    Thread.sleep(2000);
                } catch (Throwable t) {
                    // After a failure the loop waits 5 s instead of 2 s before retrying.
                    try { Thread.sleep(5000); } catch (InterruptedException ignored) {}
                }
            }
        }, "Hytale-DiscordRPC-Callbacks");
        callbackThread.setDaemon(true);
        callbackThread.start();

        heartbeatThread = new Thread(() -> {
            while (running.get()) {
                try {
                    // pushPresence swallows native errors, so this catch mostly handles an
                    // interrupted sleep, after which the loop waits another 15 s.
                    pushPresence();
                    Thread.sleep(15000);
                } catch (Throwable t) {
                    try { Thread.sleep(15000); } catch (InterruptedException ignored) {}
                }
            }
        }, "Hytale-DiscordRPC-Heartbeat");
        heartbeatThread.setDaemon(true);
        heartbeatThread.start();
    }

    private synchronized void pushPresence() {
        // Does nothing before a successful start or after stop, so the native library is never
        // called while uninitialized. The lock keeps stop from running between check and call.
        if (!running.get()) return;

        DiscordRichPresence presence = new DiscordRichPresence();
        presence.startTimestamp = startTimestamp;
        presence.details = details;
        presence.state = state;

        if (largeImageKey != null && !largeImageKey.isBlank()) {
            presence.largeImageKey = largeImageKey;
            // When only a key is given, the text defaults to an empty string.
            presence.largeImageText = (largeImageText != null) ? largeImageText : "";
        }

        try {
            DiscordRPC.INSTANCE.Discord_UpdatePresence(presence);
        } catch (Throwable ignored) {}
    }
}

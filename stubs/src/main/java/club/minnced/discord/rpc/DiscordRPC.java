// Stand-in for java-discord-rpc and the Discord program behind it: no socket and no native code.
// Prints each call and keeps the application id and the presence shown, where a test can read them.
package club.minnced.discord.rpc;

public class DiscordRPC {

    public static final DiscordRPC INSTANCE = new DiscordRPC();

    public volatile String applicationId;
    public volatile DiscordRichPresence presence;

    public void Discord_Initialize(String applicationId, DiscordEventHandlers handlers, boolean autoRegister, String steamId) {
        this.applicationId = applicationId;
        System.out.println("[Discord] Initialized for application " + applicationId);
    }

    public void Discord_UpdatePresence(DiscordRichPresence presence) {
        // Keeps the caller's object itself, so changes made after this call still show.
        this.presence = presence;
        System.out.println("[Discord] Presence: " + presence.details + " / " + presence.state
                + ", since " + presence.startTimestamp
                + ", image " + presence.largeImageKey + " (" + presence.largeImageText + ")");
    }

    public void Discord_ClearPresence() {
        presence = null;
        System.out.println("[Discord] Presence cleared");
    }

    // No handlers are registered, so there is nothing to run.
    public void Discord_RunCallbacks() {
    }

    public void Discord_Shutdown() {
        applicationId = null;
        System.out.println("[Discord] Shut down");
    }
}

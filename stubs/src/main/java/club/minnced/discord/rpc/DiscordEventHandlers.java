// Stand-in for java-discord-rpc's event handlers: the plug-in registers none.
package club.minnced.discord.rpc;

public class DiscordEventHandlers {
}

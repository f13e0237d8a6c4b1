// Stand-in for the Hytale server's host: loads one plug-in jar as the server does, then fires a
// PlayerReadyEvent for each line read from standard input, until the input ends.
package com.hypixel.hytale.server.core.plugin;

import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.event.events.player.PlayerReadyEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    public static void main(String[] args) throws Exception {
        // Left open, so the plug-in can still load classes in its shutdown hook.
        URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()},
                StubServer.class.getClassLoader());
        String manifest = new String(loader.getResourceAsStream("manifest.json").readAllBytes(),
                StandardCharsets.UTF_8);
        Matcher main = Pattern.compile("\"Main\"\\s*:\\s*\"([^\"]+)\"").matcher(manifest);
        main.find();
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(main.group(1))
                .getConstructor(JavaPluginInit.class).newInstance(new JavaPluginInit());
        plugin.setup();

        // An empty line stands for a player that could not be read.
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            plugin.getEventRegistry().dispatch(new PlayerReadyEvent(line.isEmpty() ? null : new Player(line)));
        }
    }
}

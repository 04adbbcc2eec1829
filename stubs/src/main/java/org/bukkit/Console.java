// Part of the stand-in for the server: a console that loads and enables the plug-in jar named as
// its argument, then reads the lines that README.md lists until "stop" or the end of the input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class Console {
    private final Server server;

    public Console(Server server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        URL jar = new File(args[0]).toURI().toURL();
        server.load(new URLClassLoader(new URL[] {jar}, Console.class.getClassLoader()));
        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                console.handle(line);
            } catch (Exception e) {
                System.out.println("Could not run \"" + line + "\": " + e);
            }
        }
        server.stop();
    }

    public void handle(String line) throws ReflectiveOperationException {
        String[] words = line.trim().split(" +");
        if (words[0].isEmpty()) {
            return;
        }
        if (words[0].equals("join")) {
            Set<String> permissions = new HashSet<>(Arrays.asList(words).subList(2, words.length));
            server.join(words[1], permissions.remove("op"), permissions);
            return;
        }
        String name = words[0].equals("quit") ? words[1] : words[0];
        Player player = server.getPlayer(name);
        if (player == null) {
            server.print(name, "is not online");
        } else if (words[0].equals("quit")) {
            server.quit(name);
        } else if (words[1].equals("click")) {
            server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.valueOf(words[2])));
        } else if (words[1].equals("inventory")) {
            for (ItemStack item : player.getInventory().getContents()) {
                if (item != null) {
                    server.print(name, item.toString());
                }
            }
        } else {
            player.chat(line.trim().substring(name.length()).trim());
        }
    }
}

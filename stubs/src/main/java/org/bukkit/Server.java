// Stand-in for Bukkit's API and for the server itself: loads one plug-in from its plugin.yml, keeps
// the players online and their inventories by name, runs the commands they type and prints what
// they are sent.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final File folder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, PlayerInventory> inventories = new HashMap<>();
    private JavaPlugin plugin;

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** Creates the main class that the plugin.yml of this class loader names, then enables it. */
    public void load(ClassLoader loader) throws ReflectiveOperationException {
        PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
        description.getCommands().forEach((name, options) -> commands.put(name, new Command((String) options.getOrDefault("usage", "/" + name))));
        plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(folder, "plugins/" + description.getName()), loader, out);
        plugin.onEnable();
    }

    public void stop() {
        plugin.onDisable();
    }

    public void join(String name, boolean op, Set<String> permissions) throws ReflectiveOperationException {
        Player player = new Player(this, name, op, permissions, inventories.computeIfAbsent(name, key -> new PlayerInventory()));
        players.put(name, player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    public void quit(String name) throws ReflectiveOperationException {
        pluginManager.callEvent(new PlayerQuitEvent(players.remove(name)));
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }

    /** Runs a command line, without its "/", as the sender's; when the plug-in returns false, sends the usage. */
    public void dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. No plug-in declares /" + words[0] + ".");
        } else if (!plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(command.getUsage().replace("<command>", words[0]));
        }
    }

    /** Prints a line for a player, without colour codes. */
    public void print(String name, String text) {
        out.println("[" + name + "] " + ChatColor.stripColor(text));
    }
}

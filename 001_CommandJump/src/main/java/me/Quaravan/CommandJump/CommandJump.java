/*
 * Gives each joining player a feather named Jump Tool, and launches players straight up through
 * the jump-low, jump-normal, jump-high and jump-extreme commands, each with its own upward speed
 * and a chat message from the config. Right-clicking with a feather makes the player chat the jump
 * command whose suffix is the jumpheight config value. After a jump the player goes into a shared
 * cooldown list, and a new Countdown thread removes them 30 seconds later. While a player is
 * listed, all four jump commands do nothing. The plugin registers itself as its own event listener
 * when enabled.
 */
package me.Quaravan.CommandJump;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class CommandJump extends JavaPlugin implements Listener {
	public final Logger logger = Logger.getLogger("Minecraft");
	public static CommandJump plugin;
	/**
	 * Synchronized because Countdown threads remove entries from their own threads while command
	 * handling reads and adds on the server thread.
	 */
	private List<Player> cooldown = Collections.synchronizedList(new ArrayList<Player>());
	Countdown countdown = new Countdown();
    FileConfiguration config;
    File cfile;
	
	
	 
    @Override
    public void onEnable () {
    	// Registering this plugin as a Listener is what makes the join, quit and interact handlers
    	// below receive events.
    	Bukkit.getServer().getPluginManager().registerEvents(this, this);
    	
    	config = getConfig();
        // With copyDefaults on, keys from the default config inside the plugin jar that the saved
        // file lacks are added, and saveConfig writes the result to the data folder.
        config.options().copyDefaults(true);
        saveConfig();
    	cfile = new File(getDataFolder(), "config.yml");
    	
        PluginDescriptionFile pdfFile = this.getDescription();
        this.getLogger().info( pdfFile.getName() + " version " + pdfFile.getVersion() + " is enabled!");
    }
    
    @Override
	public void onDisable() { 
    	this.getLogger().info(ChatColor.BLUE + " The CommandJump plugin is now disabled.");
    	this.getLogger().info(ChatColor.BLUE + " This plugin is made by: Jumpdev (Jumpdev99)");
 
    }
    
    @EventHandler(priority = EventPriority.HIGH)
	public void onPlayerJoin(PlayerJoinEvent evt) {
		Player player = evt.getPlayer();
		
		// A fresh named feather is added on every join; if the inventory is full, addItem leaves
		// it out rather than dropping it.
		ItemStack veer = new ItemStack(Material.FEATHER, 1);		
		ItemMeta mveer = veer.getItemMeta();		
		mveer.setDisplayName(ChatColor.AQUA + "Jump Tool");
		veer.setItemMeta(mveer);
		player.getInventory().addItem(veer);
	}
    
    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerQuit(PlayerQuitEvent evt) {
    	Player player = evt.getPlayer();
    	
    	// Removes every feather stack, not only the named Jump Tool, so ordinary feathers are
    	// taken on logout too.
    	player.getInventory().remove(Material.FEATHER);
    }
    

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent evt) {
        Player player = evt.getPlayer();
        Action action = evt.getAction();
        // Any feather triggers this, since the display name is not checked; right-clicks on air
        // and on blocks both count.
        if (player.getItemInHand().getType() == Material.FEATHER && ((action == Action.RIGHT_CLICK_BLOCK || action == Action.RIGHT_CLICK_AIR))) {
            // Chatting a slash-prefixed line runs it as a command, so a jumpheight of high sends
            // /jump-high through onCommand, including its cooldown check; a value matching none of
            // the four suffixes reaches no jump branch.
            player.chat("/jump-" + getConfig().getString("jumpheight"));
        }
    }
    
    
	public boolean
	  onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
	{
		// Console and command blocks only get this error; returning true keeps Bukkit from
		// printing the usage text.
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + "Only a player can use the CommandJump commands!");
			return true;
		}
		Player player = (Player) sender;
		
		
		// Branches compare the label the sender typed, case-insensitively, so an alias label would
		// match none of them.
		if (commandLabel.equalsIgnoreCase("jump-low")) {
			    // A player still on cooldown gets no jump and no message.
			    if(!cooldown.contains(player)){
		        	player.setVelocity(new Vector(player.getVelocity().getX(), 8, player.getVelocity().getY()));
					// Horizontal speed is zero, so the launch is straight up. Only the vertical
					// value differs between the four commands: 2.10, 3.10, 6.50 and 7.8.
					player.setVelocity(new Vector(0, 2.10, 0));
					player.sendMessage(ChatColor.AQUA +  getConfig().getString("jumplowmsg"));
					// The player is added before the thread starts, so the Countdown has an entry
					// to remove.
					cooldown.add(player);
					// Each jump gets its own Countdown and thread, holding this player and the
					// shared list. The field countdown only keeps the most recent one.
					countdown = new Countdown();
					countdown.setList(cooldown);
					countdown.setPlayer(player);
					(new Thread(countdown)).start();
					// The 30 seconds in this message matches the sleep in Countdown.run, so the
					// two must change together.
					player.sendMessage(ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + "You now have a cooldown on all /jump-() commands for 30 seconds!");
			    }
		}
		
		
		if (commandLabel.equalsIgnoreCase("jump-normal")) {
			if(!cooldown.contains(player)){
		        	player.setVelocity(new Vector(player.getVelocity().getX(), 8, player.getVelocity().getY()));
					player.setVelocity(new Vector(0, 3.10, 0));
					player.sendMessage(ChatColor.DARK_AQUA + getConfig().getString("jumpnormalmsg"));
					cooldown.add(player);
					countdown = new Countdown();
					countdown.setList(cooldown);
					countdown.setPlayer(player);
					(new Thread(countdown)).start();
					player.sendMessage(ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + "You now have a cooldown on all /jump-() commands for 30 seconds!");
			}
		}
		
		if (commandLabel.equalsIgnoreCase("jump-high")) {
			if(!cooldown.contains(player)){
		        	player.setVelocity(new Vector(player.getVelocity().getX(), 8, player.getVelocity().getY()));
					player.setVelocity(new Vector(0, 6.50, 0));
					player.sendMessage(ChatColor.LIGHT_PURPLE + getConfig().getString("jumphighmsg"));
					cooldown.add(player);
					countdown = new Countdown();
					countdown.setList(cooldown);
					countdown.setPlayer(player);
					(new Thread(countdown)).start();
					player.sendMessage(ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + "You now have a cooldown on all /jump-() commands for 30 seconds!");
			}
		}
		
		if (commandLabel.equalsIgnoreCase("jump-extreme")) {
			if(!cooldown.contains(player)){
		        	player.setVelocity(new Vector(player.getVelocity().getX(), 8, player.getVelocity().getY()));
					player.setVelocity(new Vector(0, 7.8, 0));
					player.sendMessage(ChatColor.DARK_RED + getConfig().getString("jumpextrememsg"));
					cooldown.add(player);
					countdown = new Countdown();
					countdown.setList(cooldown);
					countdown.setPlayer(player);
					(new Thread(countdown)).start();
					player.sendMessage(ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + "You now have a cooldown on all /jump-() commands for 30 seconds!");
			}
		}
		
		
		if (commandLabel.equalsIgnoreCase("jump")) {
			player.sendMessage(ChatColor.DARK_AQUA + "" + "CommandJump: Jump Command Help");
			player.sendMessage(ChatColor.AQUA  + "" + ChatColor.BOLD + "/jump-low" +  ChatColor.DARK_AQUA  + " -"  + ChatColor.RED + " Jumps 21 blocks high!");
			player.sendMessage(ChatColor.AQUA  + "" + ChatColor.BOLD + "/jump-normal" +  ChatColor.DARK_AQUA  + " -"  + ChatColor.RED + " Jumps 31 blocks high!");
			player.sendMessage(ChatColor.AQUA  + "" + ChatColor.BOLD + "/jump-high" +  ChatColor.DARK_AQUA  + " -"  + ChatColor.RED + " Jumps 65 blocks high!");
			// The heights in this help text are fixed strings and are not computed from the
			// velocities above.
			player.sendMessage(ChatColor.AQUA  + "" + ChatColor.BOLD + "/jump-extreme" +  ChatColor.DARK_AQUA  + " -"  + ChatColor.RED + " Jumps 78 blocks high!");
			player.sendMessage(ChatColor.DARK_AQUA + "" + "CommandJump: Basic Command Help");
			player.sendMessage(ChatColor.AQUA  + "" + ChatColor.BOLD + "/jump" +  ChatColor.DARK_AQUA  + " -"  + ChatColor.RED + " Shows you this help messages!");
			player.sendMessage(ChatColor.AQUA  + "" + ChatColor.BOLD + "/cjreload" +  ChatColor.DARK_AQUA  + " -"  + ChatColor.RED + " Reloads the CommandJump plugin!");
		}
		
		if (commandLabel.equalsIgnoreCase("cjreload")) {
			// Messages and jumpheight are read through getConfig at each use, so they take the
			// reloaded values at once; current cooldowns are left as they are.
			reloadConfig();
			player.sendMessage(ChatColor.GREEN + "The CommandJump config is reloaded!");
		}
		
		// Always true, so Bukkit never prints a usage message, even for a label that matches no
		// branch.
		return true;	
	}
	
	
	// Removes the player from the cooldown list after 30 seconds
	public class Countdown implements Runnable {
		public Player player1 = null;
		/**
		 * Starts as an empty private list, but setList replaces it with the plugin's shared list,
		 * which run needs for the removal to have any effect.
		 */
		public List<Player> cooldown1 = new ArrayList<Player>();
		
		public void setPlayer(Player player){
			this.player1 = player;
		}
		
		public void setList(List<Player> list){
			this.cooldown1 = list;
		}
		
		public List<Player> getList(){
			return cooldown1;
		}

				
		@Override
		public void run() {
			try {
				// Sleeps on this dedicated thread, not the server thread. If the sleep is
				// interrupted, the catch below skips both the removal and the message.
				Thread.sleep(30000);
				// Removes one occurrence of the player; commands add a player only when absent, so
				// there is at most one.
				cooldown1.remove(player1);
				player1.sendMessage(ChatColor.DARK_PURPLE + "" + ChatColor.BOLD + "You now may use the /jump commands again!");
				
			} catch (Exception e) {
			}
		}
	}

}

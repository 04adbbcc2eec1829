/*
 * A Bukkit plugin that launches players upward with /jump low, normal, high or extreme, each gated
 * by its own permission, operator status or cj.admin, and then puts them on a 30-second cooldown.
 * A successful jump adds the player to the shared synchronized cooldown list and starts a
 * Countdown on a new thread, which sleeps, removes the player and sends the "messages.useagain"
 * text. A named feather, given on join while the config flag tools.feather is true, re-issues
 * /jump with the configured jumpheight on right-click. /jump toggletool flips that flag and saves
 * the config, and feathers are stripped from inventories on quit.
 */
package me.Quaravan.CommandJump;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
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

public class CommandJump extends JavaPlugin implements Listener{
	
	public final Logger logger = Logger.getLogger("Minecraft");
	public static CommandJump plugin;
	/**
	 * Players currently on cooldown; jump commands add to it on the command thread and Countdown
	 * threads remove from it, so it is wrapped in a synchronized list.
	 */
	private List<Player> cooldown = Collections.synchronizedList(new ArrayList<Player>());
	/**
	 * Built once in onEnable, so join events before that would add a null item; every join hands
	 * out this same template stack.
	 */
	private ItemStack jumptool1;
	/**
	 * Reassigned for each jump, so it holds only the most recently started countdown; the earlier
	 * ones keep running through their own threads.
	 */
	Countdown countdown = new Countdown();
	/**
	 * Shared with Countdown, which prefixes the "use again" message with it.
	 */
	public static String prefix = ChatColor.YELLOW + "[" + ChatColor.AQUA + "Commandjump" + ChatColor.YELLOW + "]: " + ChatColor.RESET;
	FileConfiguration config;
	File cfile;
	
    public void onEnable() {
    	Bukkit.getServer().getPluginManager().registerEvents(this,this);
    	config = getConfig();
        // Writes default values bundled with the plugin into the config so keys such as
        // tools.feather, jumpheight and the messages.* texts exist before they are read.
        config.options().copyDefaults(true);
        saveConfig();
        cfile = new File(getDataFolder(), "config.yml");
           
        PluginDescriptionFile pdfFile = getDescription();
        getLogger().info(pdfFile.getName() + " version " + pdfFile.getVersion() + " is enabled!");
        
        // The display name set here must stay identical to the string onPlayerInteract compares
        // against, or the tool stops reacting to clicks.
        jumptool1 = makeItem(Material.FEATHER, (ChatColor.AQUA + "Jump Tool"), (ChatColor.GOLD + "Click to jump"));
    }
    
    public void onDisable() {
    	getLogger().info(ChatColor.BLUE + " The CommandJump plugin is now disabled.");
        getLogger().info(ChatColor.BLUE + " This plugin is made by: Alex Sample (asample42)");
    }
    
    /**
     * Builds a single item with a display name and a one-line lore; Arrays.asList wraps the lone
     * lore string as the list setLore expects.
     */
    private ItemStack makeItem(Material material, String name, String lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta im = item.getItemMeta();
        im.setDisplayName(name);
        im.setLore(Arrays.asList(lore));
        item.setItemMeta(im);
        return item;
    }
    
    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerJoin(PlayerJoinEvent evt) {
        if(CommandJump.this.getConfig().getBoolean("tools.feather")) {
            if (!evt.getPlayer().hasPermission("cj.get") && !evt.getPlayer().isOp() && !evt.getPlayer().hasPermission("cj.admin")) {
            	evt.getPlayer().sendMessage(prefix + ChatColor.RED + "You don't have the permission to do this!");
            }
        	else {
        		evt.getPlayer().getInventory().addItem(jumptool1);
        		evt.getPlayer().sendMessage(prefix + ChatColor.GOLD + "You did get the jump tool!");
            }
        }
        else {
        	evt.getPlayer().sendMessage(prefix + ChatColor.GOLD + "You didn't get the jump tool!");
        }
        
    }
    
    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerQuit(PlayerQuitEvent evt) {
        Player player= evt.getPlayer();
        // Removes every feather stack, not just the named tool, so ordinary feathers a player
        // carried are lost on logout as well.
        player.getInventory().remove(Material.FEATHER);
    }
    
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent evt) {
        Player player = evt.getPlayer();
        Action action = evt.getAction();
        ItemMeta meta = player.getItemInHand().getItemMeta();
        // An empty hand or an unnamed item has no display name to compare
        if(meta != null && meta.hasDisplayName() && meta.getDisplayName().equalsIgnoreCase(ChatColor.AQUA + "Jump Tool")) {
        	if(action == Action.RIGHT_CLICK_BLOCK || action == Action.RIGHT_CLICK_AIR){
        		// Chatting the command makes the server dispatch it to onCommand like a typed
        		// command, so the usual permission and cooldown checks apply; jumpheight must name
        		// one of the four jump levels for a jump to happen.
        		player.chat("/jump " + getConfig().getString("jumpheight"));
        	}
        }
    }
    
    /**
     * Each jump level follows the same steps: permission check, cooldown check, upward velocity,
     * message, cooldown registration, countdown thread start, cooldown message.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        boolean isPlayer = sender instanceof Player;
        // Console and command blocks are refused before the cast to Player below.
        if(!isPlayer) {
        	sender.sendMessage(prefix + ChatColor.RED + "Only a player can use this command!");
        	return true;
        }
        Player player = (Player) sender;
        
        // A bare /jump shows the help text to players with cj.help, operator status or cj.admin.
        if(commandLabel.equalsIgnoreCase("jump") && args.length == 0) {
        	if (player.hasPermission("cj.help") || player.isOp() || player.hasPermission("cj.admin")) {
        		player.sendMessage(ChatColor.DARK_AQUA + "CommandJump: Jump Command Help");
        		player.sendMessage(ChatColor.RED+""+ChatColor.BOLD+"/jump low"+ChatColor.DARK_AQUA+" -"+ChatColor.RED+" Jumps 21 blocks high!");
        		player.sendMessage(ChatColor.RED+""+ChatColor.BOLD+"/jump normal"+ChatColor.DARK_AQUA+" -"+ChatColor.RED+" Jumps 31 blocks high!");
        		player.sendMessage(ChatColor.RED+""+ChatColor.BOLD+"/jump high"+ChatColor.DARK_AQUA+" -"+ChatColor.RED+" Jumps 65 blocks high!");
        		player.sendMessage(ChatColor.RED+""+ChatColor.BOLD+"/jump extreme"+ChatColor.DARK_AQUA+" -"+ChatColor.RED+" Jumps 78 blocks high!");
        		player.sendMessage(ChatColor.DARK_AQUA + "CommandJump: Basic Command Help");                                 
            	player.sendMessage(ChatColor.RED+""+ChatColor.BOLD+"/jump"+ChatColor.DARK_AQUA+" -"+ChatColor.RED+" Shows you this help messages!");
        		return true;
        	}
			else {
        		player.sendMessage(prefix + ChatColor.RED + "You don't have the permission to do this!");
        		return true;
        	}
        }
        
        if(args[0].equalsIgnoreCase("low")) {
        	if (!player.hasPermission("cj.low") && !player.isOp() && !player.hasPermission("cj.admin")) {
        		player.sendMessage(prefix + ChatColor.RED + "You don't have the permission to do this!");
        	}
        	else {
            	// A player already on cooldown gets no message here and falls through to the later
            	// checks, ending at return false.
            	if(!cooldown.contains(player)) {
            		player.setVelocity(new Vector(player.getVelocity().getX(), 8, player.getVelocity().getY()));
            		player.setVelocity(new Vector(0, 2.1, 0));
            		player.sendMessage(prefix + getConfig().getString("messages.low"));
            		
            		// The player must be on the list before the thread starts, because the
            		// thread's only job is to remove them again.
            		cooldown.add(player);
            		
            		countdown = new Countdown();
            		// Passing the plugin's own list means the removal in Countdown.run takes
            		// effect on the cooldown checked above.
            		countdown.setList(cooldown);
            		countdown.setPlayer(player);
            		new Thread(countdown).start();
            		
            		player.sendMessage(prefix + getConfig().getString("messages.cooldown"));
            		
            		return true;
            	}
            }
        }
        
        if(args[0].equalsIgnoreCase("normal")) {
        	if (!player.hasPermission("cj.normal") && !player.isOp() && !player.hasPermission("cj.admin")) {
        		player.sendMessage(prefix + ChatColor.RED + "You don't have the permission to do this!");
        	}
        	else {
            	if(!cooldown.contains(player)) {
            		player.setVelocity(new Vector(player.getVelocity().getX(), 8, player.getVelocity().getY()));
            		player.setVelocity(new Vector(0, 3.1, 0));
            		player.sendMessage(prefix + getConfig().getString("messages.normal"));
            		
            		cooldown.add(player);
            		
            		countdown = new Countdown();
            		countdown.setList(cooldown);
            		countdown.setPlayer(player);
            		new Thread(countdown).start();
            		
            		player.sendMessage(prefix + getConfig().getString("messages.cooldown"));
            		
            		return true;
            	}
            }
        }
        
        if(args[0].equalsIgnoreCase("high")) {
        	if (!player.hasPermission("cj.high") && !player.isOp() && !player.hasPermission("cj.admin")) {
        		player.sendMessage(prefix + ChatColor.RED + "You don't have the permission to do this!");
        	}
        	else {
            	if(!cooldown.contains(player)) {
            		player.setVelocity(new Vector(player.getVelocity().getX(), 8, player.getVelocity().getY()));
            		player.setVelocity(new Vector(0, 6.5, 0));
            		player.sendMessage(prefix + getConfig().getString("messages.high"));
            		
            		cooldown.add(player);
            		
            		countdown = new Countdown();
            		countdown.setList(cooldown);
            		countdown.setPlayer(player);
            		new Thread(countdown).start();
            		
            		player.sendMessage(prefix + getConfig().getString("messages.cooldown"));
            		
            		return true;
            	}
            }
        }
        
        if(args[0].equalsIgnoreCase("extreme")) {
        	if (!player.hasPermission("cj.extreme") && !player.isOp() && !player.hasPermission("cj.admin")) {
        		player.sendMessage(prefix + ChatColor.RED + "You don't have the permission to do this!");
        	}
        	else {
            	if(!cooldown.contains(player)) {
            		player.setVelocity(new Vector(player.getVelocity().getX(), 8, player.getVelocity().getY()));
            		player.setVelocity(new Vector(0, 7.8, 0));
            		player.sendMessage(prefix + getConfig().getString("messages.extreme"));
            		
            		cooldown.add(player);
            		
            		countdown = new Countdown();
            		countdown.setList(cooldown);
            		countdown.setPlayer(player);
            		new Thread(countdown).start();
            		
            		player.sendMessage(prefix + getConfig().getString("messages.cooldown"));
            		
            		return true;
            	}
            }
        }
        
        // Only the cj.admin permission counts here; operator status alone does not reach this
        // branch.
        if(args[0].equalsIgnoreCase("toggletool") && player.hasPermission("cj.admin")) {
        	if(CommandJump.this.getConfig().getBoolean("tools.feather")) {
            	CommandJump.this.getConfig().set("tools.feather", false);
            	// Saving persists the flag so the choice survives a restart; join events read it
            	// through getConfig on each join.
            	this.saveConfig();
            	player.sendMessage(prefix + ChatColor.RED + "You have disabled the jump tool!");
            }
        	else {
        		CommandJump.this.getConfig().set("tools.feather", true);
        		this.saveConfig();
        		player.sendMessage(prefix + ChatColor.GREEN + "You have enabled the jump tool!");
        	}
        	return true;
        }
		
        // Reached for unknown subcommands and for permission or cooldown refusals, returning false
        // to Bukkit for this command.
        return false;
    }
    
    // Takes the player off the cooldown list again after 30 seconds
    public class Countdown implements Runnable {

    	/**
    	 * Must be set through setPlayer before the thread starts, since run uses it without a null
    	 * check.
    	 */
    	public Player player1 = null;
    	public List<Player> cooldown1 = new ArrayList<Player>();
    	
    	public void setPlayer(Player player) {
    		this.player1 = player;
    	}
    	
    	/**
    	 * Replaces the default empty list with the caller's list so removals reach shared state.
    	 */
    	public void setList(List<Player> list) {
    		this.cooldown1 = list;
    	}
    	
    	public List<Player> getList() {
    		return this.cooldown1;
    	}

		@Override
		public void run() {
			try {
				// 30000 milliseconds is the 30-second cooldown; the thread blocks for the whole
				// span.
				Thread.sleep(30000);
				// Removing from the synchronized list is safe against concurrent contains and add
				// calls made from command handling.
				this.cooldown1.remove(player1);
				this.player1.sendMessage(prefix + CommandJump.this.getConfig().getString("messages.useagain"));
			}
			catch(Exception e) {
		    }
		}
    	
    }
    
}

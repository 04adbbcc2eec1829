// Stand-in for Bukkit's API: a player on the server. What the player is sent or made to do is
// printed to the server's output.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;

public class Player implements CommandSender {
    private final Server server;
    private final String name;
    private final boolean op;
    private final Set<String> permissions;
    private final PlayerInventory inventory;
    private Vector velocity = new Vector(0, 0, 0);

    public Player(Server server, String name, boolean op, Set<String> permissions, PlayerInventory inventory) {
        this.server = server;
        this.name = name;
        this.op = op;
        this.permissions = permissions;
        this.inventory = inventory;
    }

    public boolean isOp() {
        return op;
    }

    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        server.print(name, message);
    }

    public Vector getVelocity() {
        return velocity;
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity;
        server.print(name, "velocity " + velocity);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        ItemStack item = inventory.getItem(0);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    /** Text that starts with "/" runs as this player's command; other text is said in chat. */
    public void chat(String message) {
        if (message.startsWith("/")) {
            server.dispatchCommand(this, message.substring(1));
        } else {
            server.print(name, "<" + name + "> " + message);
        }
    }
}

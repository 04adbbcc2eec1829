// Stand-in for Bukkit's API: a player's slots; slot 0 is the hand.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[36];

    /**
     * Unlike Bukkit, nothing is merged into like stacks, and items that find no empty slot are
     * lost rather than returned.
     */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            for (int i = 0; i < slots.length; i++) {
                if (slots[i] == null) {
                    slots[i] = item;
                    break;
                }
            }
        }
    }

    public void remove(Material type) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].getType() == type) {
                slots[i] = null;
            }
        }
    }

    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    public ItemStack[] getContents() {
        return slots.clone();
    }
}

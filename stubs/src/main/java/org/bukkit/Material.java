// Stand-in for Bukkit's API: the item types the plug-ins use.
package org.bukkit;

public enum Material {
    AIR, FEATHER
}

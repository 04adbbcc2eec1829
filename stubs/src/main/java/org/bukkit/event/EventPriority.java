// Stand-in for Bukkit's API: the priorities the plug-ins name.
package org.bukkit.event;

public enum EventPriority {
    NORMAL, HIGH
}

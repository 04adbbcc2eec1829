// Stand-in for Bukkit's API: something that happens on the server, handed to the listeners.
package org.bukkit.event;

public abstract class Event {
}

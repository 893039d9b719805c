// Stand-in for the Bukkit API, which no registry here serves: written from Main.java's calls, not
// recalled from Bukkit's source, with only the members that Main.java and the stand-in server use.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
  /** The listener's @EventHandler methods are called from then on with the events they take. */
  void registerEvents(Listener listener, Plugin plugin);
}

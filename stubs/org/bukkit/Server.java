// Stand-in for the Bukkit API, which no registry here serves: written from Main.java's calls, not
// recalled from Bukkit's source, with only the members that Main.java and the stand-in server use.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
  Logger getLogger();

  /** The online player with this name, ignoring case, or null. */
  Player getPlayer(String name);

  Collection<? extends Player> getOnlinePlayers();

  PluginManager getPluginManager();

  BukkitScheduler getScheduler();
}

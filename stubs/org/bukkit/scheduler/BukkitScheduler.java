// Stand-in for the Bukkit API, which no registry here serves: written from Main.java's calls, not
// recalled from Bukkit's source, with only the members that Main.java and the stand-in server use.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
  /** Runs the task once, on the server thread, after delay ticks; returns the task's id. */
  int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay);
}

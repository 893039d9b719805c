// Stand-in for the Bukkit API, which no registry here serves: written from Main.java's calls, not
// recalled from Bukkit's source, with only the members that Main.java and the stand-in server use.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerJoinEvent {
  private final Player player;

  public PlayerJoinEvent(Player player) {
    this.player = player;
  }

  public Player getPlayer() {
    return player;
  }
}

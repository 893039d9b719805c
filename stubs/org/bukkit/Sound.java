// Stand-in for the Bukkit API, which no registry here serves: written from Main.java's calls, not
// recalled from Bukkit's source, with only the members that Main.java and the stand-in server use.
package org.bukkit;

public enum Sound {
  ENTITY_FIREWORK_BLAST, BLOCK_NOTE_PLING
}

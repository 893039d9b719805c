// Stand-in for the Bukkit API, which no registry here serves: written from Main.java's calls, not
// recalled from Bukkit's source, with only the members that Main.java and the stand-in server use.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {
  /** The keys of this section; with deep, also those of the sections below, as paths. */
  Set<String> getKeys(boolean deep);
}

// Stand-in for the Bukkit API, which no registry here serves: written from Main.java's calls, not
// recalled from Bukkit's source, with only the members that Main.java and the stand-in server use.
package org.bukkit.command;

public class Command {
  private final String name;

  public Command(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}

// Stand-in for the Bukkit API, which no registry here serves: written from Main.java's calls, not
// recalled from Bukkit's source, with only the members that Main.java and the stand-in server use.
package org.bukkit;

public enum ChatColor {
  RED('c');

  private final char code;

  ChatColor(char code) {
    this.code = code;
  }

  @Override
  public String toString() {
    return "\u00a7" + code;
  }

  /** Turns altColorChar followed by a colour or format code into '§' and that code. */
  public static String translateAlternateColorCodes(char altColorChar, String text) {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length - 1; i++)
      if (chars[i] == altColorChar && "0123456789AaBbCcDdEeFfKkLlMmNnOoRr".indexOf(chars[i + 1]) >= 0)
        chars[i] = '\u00a7';
    return new String(chars);
  }
}

/*
 * Runs a player-report plugin. /report stores the latest reason for an online target, raises a
 * per-player count and a server-wide count in the plugin config, fills the first free of ten slots
 * in recentreports.yml, and notifies opted-in staff. onEnable must run first: it creates both YAML
 * files, writes defaults without overwriting existing keys, and loads every key into the static
 * maps messageData and messageData2, which the commands read for their text. The reason map, the
 * cooldown list and the toggle list live only in memory, while the counts persist through
 * saveConfig. The other commands list the slots, rate a player or the server by their counts,
 * clear a count and switch broadcasts on or off.
 */
package me.cytalor.er;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
  /**
   * Latest reason for each reported player, keyed by the Player object and held in memory only.
   * /report replaces the entry and /reports reads it, so after a restart the counts remain but no
   * reasons do.
   */
  public HashMap<Player, String> reason = new HashMap<Player, String>();

  /**
   * Message texts loaded from messages.yml by onEnable. Almost every reply begins with the
   * translated "prefix" entry, so these lookups depend on onEnable having filled the map.
   */
  public static HashMap<String, String> messageData = new HashMap<String, String>();

  /**
   * Maps the slot keys "report1" to "report10" to text of the form "target - reason", mirroring
   * recentreports.yml. The exact value "&7NONE - &7NONE" marks a free slot.
   */
  public static HashMap<String, String> messageData2 = new HashMap<String, String>();

  /**
   * Players who filed a report within the last minute. The list is matched by Player object. A
   * filed report adds the reporter, and a delayed task removes them.
   */
  ArrayList<Player> cooldown = new ArrayList<Player>();

  /**
   * Names of players who receive report broadcasts. onJoin adds staff, and /togglereports adds or
   * removes the sender's own name. The list is not saved, so it starts empty on each enable.
   */
  public static ArrayList<String> toggle = new ArrayList<String>();

  /**
   * Sets up both message files the same way: create the file if missing, seed defaults for absent
   * keys, then copy every top-level key into the matching static map.
   */
  public void onEnable() {
    Bukkit.getServer().getLogger().info("Report har funker.");
    // Resets the server-wide counter that giveReport raises, so /advancedreports shows only
    // reports filed since this enable.
    getConfig().set(".Report", 0);
    Bukkit.getPluginManager().registerEvents(this, this);
    // The data folder must exist before createNewFile below; createNewFile throws an IOException
    // when the parent folder is missing.
    getDataFolder().mkdirs();
    File f2 = new File(getDataFolder() + File.separator + "recentreports.yml");

    // A failure to create the file is only printed, and startup continues.
    if (!f2.exists())
      try {
        f2.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
      }
    // setMessage2 joins its last two arguments with " - ", so each slot is seeded as "&7NONE -
    // &7NONE", the free marker. Only slots missing from the file are written, so reports saved
    // before a restart survive.
    setMessage2("report1", "&7NONE", "&7NONE");
    setMessage2("report2", "&7NONE", "&7NONE");
    setMessage2("report3", "&7NONE", "&7NONE");
    setMessage2("report4", "&7NONE", "&7NONE");
    setMessage2("report5", "&7NONE", "&7NONE");
    setMessage2("report6", "&7NONE", "&7NONE");
    setMessage2("report7", "&7NONE", "&7NONE");
    setMessage2("report8", "&7NONE", "&7NONE");
    setMessage2("report9", "&7NONE", "&7NONE");
    setMessage2("report10", "&7NONE", "&7NONE");
    FileConfiguration config2 = YamlConfiguration.loadConfiguration(f2);

    // The seeding above puts only newly written slots into messageData2. This loop copies every
    // top-level key of the file, so slots that already held a report from an earlier run also
    // reach the map.
    for (String message: config2.getConfigurationSection("").getKeys(false)) {
      messageData2.put(message, config2.getString(message));
    }
    File f = new File(getDataFolder() + File.separator + "messages.yml");

    if (!f.exists())
      try {
        f.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
      }
    // Defaults fill only keys absent from messages.yml, so edited texts are kept. setMessage does
    // not touch messageData, which is why the file is loaded into the map afterwards.
    setMessage("prefix", "&8[&3&lReport&8] ");
    setMessage("filedReport", "&6Your report has been filed!.");
    setMessage("reportedPlayerNotOnline", "&cError: Player is not online.");
    setMessage("noPermission", "&cYou don't have access to this command.");
    setMessage("reportCooldown", "&cYou need to wait 1 minute before you can report!.");
    setMessage("prefixSuccessfullyChanged", "&aPrefix has been changed.");
    setMessage("prefixReloadEffect", "&aerror! contact example-admin.");
    setMessage("toggleReportsOn", "&7You have toggled your reports &aon&7.");
    setMessage("reportsAlreadyOn", "&7Your reports are already &aon&7.");
    setMessage("toggleReportsOff", "&7You have toggled your reports &coff&7.");
    setMessage("reportsAlreadyOff", "&7Your reports are already &coff&7.");
    FileConfiguration config = YamlConfiguration.loadConfiguration(f);
    for (String message: config.getConfigurationSection("").getKeys(false)) {
      messageData.put(message, config.getString(message));
    }
  }

  /**
   * Writes the in-memory plugin config to disk. That config holds the per-player counts and the
   * server-wide count.
   */
  public void onDisable() {
    saveConfig();
  }

  /**
   * Non-overwriting form, used for seeding defaults.
   */
  private void setMessage(String name, String message) {
    setMessage(name, message, false);
  }

  /**
   * Writes message under name in messages.yml; over a value already there only with overwrite.
   */
  private void setMessage(String name, String message, boolean overwrite) {
    // Each call loads and saves the whole file, so the eleven default calls in onEnable each read
    // messages.yml separately.
    File f = new File(getDataFolder() + File.separator + "messages.yml");
    FileConfiguration config = YamlConfiguration.loadConfiguration(f);
    if (overwrite || !config.isSet(name)) {
      config.set(name, message);
      try {
        config.save(f);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Non-overwriting form, used by onEnable to seed the ten slots.
   */
  private void setMessage2(String name, String name2, String message) {
    setMessage2(name, name2, message, false);
  }

  /**
   * Stores name2 and message joined by " - " under name in recentreports.yml and messageData2; over
   * a value already there only with overwrite.
   */
  private void setMessage2(String name, String name2, String message, boolean overwrite) {
    // The file and messageData2 change only together, so every slot written here matches in both.
    // Example: ("report3", "Target", "spam ", true) stores "Target - spam " under report3.
    File f = new File(getDataFolder() + File.separator + "recentreports.yml");
    FileConfiguration config = YamlConfiguration.loadConfiguration(f);
    if (overwrite || !config.isSet(name)) {
      config.set(name, name2 + " - " + message);
      messageData2.put(name, name2 + " - " + message);
      try {
        config.save(f);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Handles every command of the plugin and always returns true, so Bukkit never prints a usage
   * line of its own. p holds the sender as a Player, or null for the console; only /report and
   * /togglereports need a player sender.
   */
  public boolean onCommand(final CommandSender sender, Command cmd, String label, String[] args) {
    final Player p = sender instanceof Player ? (Player) sender : null;
    // Steps run in order: permission, player sender, argument count, target lookup, cooldown. A
    // failing check returns before anything is recorded, so an offline target or a cooling-down
    // reporter adds no count.
    if (cmd.getName().equalsIgnoreCase("report")) {
      if (!sender.hasPermission("player.report")) {
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + ChatColor.translateAlternateColorCodes('&', messageData.get("noPermission")));
        return true;
      }
      if (p == null) {
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§cOnly players can use this command.");
        return true;
      }
      // Needs a target name and at least one word of reason.
      if (args.length < 2) {
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§c/Report <Player> <Reason>");
        return true;
      }
      // Bukkit's getPlayer looks only among online players, so a player who has left gives null
      // and gets the not-online reply.
      final Player t = Bukkit.getServer().getPlayer(args[0]);
      final StringBuilder msg = new StringBuilder();
      // Rebuilds the reason from args[1] onward, adding a space after each word. For example,
      // "/report <name> hacking fly" gives "hacking fly " with a trailing space, and that text
      // goes into both the reason map and the slot.
      for (int i = 1; i < args.length; i++)
        msg.append(args[i]).append(" ");
      final String reasonText = msg.toString();
      if (t == null) {
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + ChatColor.translateAlternateColorCodes('&', messageData.get("reportedPlayerNotOnline")));
        return true;
      }
      // The cooldown check comes after the target check, so a mistyped name does not cost the
      // reporter their minute.
      if (this.cooldown.contains(p)) {
        p.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + ChatColor.translateAlternateColorCodes('&', messageData.get("reportCooldown")));
        return true;
      }
      if (t != null) {
        // Filing order: confirm to the reporter, record the reason, fill a slot, raise both
        // counters, start the cooldown.
        p.playSound(p.getLocation(), Sound.ENTITY_FIREWORK_BLAST, 3.0f, 3.0f);
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + ChatColor.translateAlternateColorCodes('&', messageData.get("filedReport")));
        // Only the latest reason per target is kept; an earlier reason for the same player is
        // replaced.
        this.reason.remove(t);
        this.reason.put(t, msg.toString());
        // Picks the lowest-numbered free slot by exact comparison with the free marker. Example:
        // report1 and report2 hold reports and report3 is free, so the report goes into report3.
        // If all ten are taken, no branch matches and no slot is written, but the counts, the
        // cooldown and the broadcast still happen.
        if (messageData2.get("report1").equals("&7NONE - &7NONE"))
          setMessage2("report1", t.getName(), reasonText, true);
        else if (messageData2.get("report2").equals("&7NONE - &7NONE"))
          setMessage2("report2", t.getName(), reasonText, true);
        else if (messageData2.get("report3").equals("&7NONE - &7NONE"))
          setMessage2("report3", t.getName(), reasonText, true);
        else if (messageData2.get("report4").equals("&7NONE - &7NONE"))
          setMessage2("report4", t.getName(), reasonText, true);
        else if (messageData2.get("report5").equals("&7NONE - &7NONE"))
          setMessage2("report5", t.getName(), reasonText, true);
        else if (messageData2.get("report6").equals("&7NONE - &7NONE"))
          setMessage2("report6", t.getName(), reasonText, true);
        else if (messageData2.get("report7").equals("&7NONE - &7NONE"))
          setMessage2("report7", t.getName(), reasonText, true);
        else if (messageData2.get("report8").equals("&7NONE - &7NONE"))
          setMessage2("report8", t.getName(), reasonText, true);
        else if (messageData2.get("report9").equals("&7NONE - &7NONE"))
          setMessage2("report9", t.getName(), reasonText, true);
        else if (messageData2.get("report10").equals("&7NONE - &7NONE"))
          setMessage2("report10", t.getName(), reasonText, true);
        // giveReport raises the server-wide count and giveReports raises the target's count; each
        // call saves the config.
        giveReport(1);
        giveReports(t, 1);
        // The reporter goes on cooldown only after a report has been filed.
        this.cooldown.add(p);
        // Lift the reporter's cooldown after 1200 ticks (one minute)
        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
          @Override
          public void run() {
            // Removes the same Player object that was added. The scheduler runs this sync task on
            // the server thread, as it does the command handler.
            Main.this.cooldown.remove(p);
          }
        }, 1200L);
      }
      // The report is broadcast to every online player who has reports.see and is in toggle.
      for (Player pall: Bukkit.getOnlinePlayers()) {
        // The toggle list holds names, so staff are matched by getName. A player with reports.see
        // who is not in the list gets nothing.
        if (pall.hasPermission("reports.see") && toggle.contains(pall.getName())) {
          pall.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + p.getDisplayName() + " §7has reported " + t.getDisplayName() + " §7for §c" + msg);
          pall.playSound(pall.getLocation(), Sound.BLOCK_NOTE_PLING, 3.0f, 3.0f);
          saveConfig();
        }
      }
    }
    // Any sender gets these three information lines; no permission is checked.
    if (cmd.getName().equalsIgnoreCase("advancedreport")) {
      sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§7AdvancedReport located at: §ahttps://plugins.example/advancedreport/");
      sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§7Plugin is developed by: §aJaneDoe§7, better known as §aExampleGamer");
      sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§7Please run §a/ar help §7for all the commands.");
      return true;
    }
    if (cmd.getName().equalsIgnoreCase("listreports")) {
      if (!sender.hasPermission("reports.check")) {
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + ChatColor.translateAlternateColorCodes('&', messageData.get("noPermission")));
        return true;
      }
      // With no argument, the ten slots print in order from 1 to 10, with their "&" codes turned
      // into colours.
      if (args.length == 0) {
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§7AdvancedReport §7- §aPage [1/∞]");
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§a#1. §a" + ChatColor.translateAlternateColorCodes('&', messageData2.get("report1")));
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§a#2. §a" + ChatColor.translateAlternateColorCodes('&', messageData2.get("report2")));
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§a#3. §a" + ChatColor.translateAlternateColorCodes('&', messageData2.get("report3")));
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§a#4. §a" + ChatColor.translateAlternateColorCodes('&', messageData2.get("report4")));
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§a#5. §a" + ChatColor.translateAlternateColorCodes('&', messageData2.get("report5")));
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§a#6. §a" + ChatColor.translateAlternateColorCodes('&', messageData2.get("report6")));
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§a#7. §a" + ChatColor.translateAlternateColorCodes('&', messageData2.get("report7")));
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§a#8. §a" + ChatColor.translateAlternateColorCodes('&', messageData2.get("report8")));
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§a#9. §a" + ChatColor.translateAlternateColorCodes('&', messageData2.get("report9")));
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§a#10. §a" + ChatColor.translateAlternateColorCodes('&', messageData2.get("report10")));
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§7AdvancedReport §7- §aPage [1/∞]");
        return true;
      }
      // The page argument must be all digits: "2" passes and "two" fails. Any numeric page prints
      // the same ten slots, and only the header shows the number. A non-numeric page gets the
      // error line and then reaches the final return.
      if (!args[0].matches("\\d+") && args.length != 0)
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§7Page §a" + args[0] + " §7is not a number.");
      if (args[0].matches("\\d+") && args.length != 0) {
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§7AdvancedReport §7- §aPage [" + args[0] + "/∞]");
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§a#1. §a" + ChatColor.translateAlternateColorCodes('&', messageData2.get("report1")));
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§a#2. §a" + ChatColor.translateAlternateColorCodes('&', messageData2.get("report2")));
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§a#3. §a" + ChatColor.translateAlternateColorCodes('&', messageData2.get("report3")));
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§a#4. §a" + ChatColor.translateAlternateColorCodes('&', messageData2.get("report4")));
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§a#5. §a" + ChatColor.translateAlternateColorCodes('&', messageData2.get("report5")));
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§a#6. §a" + ChatColor.translateAlternateColorCodes('&', messageData2.get("report6")));
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§a#7. §a" + ChatColor.translateAlternateColorCodes('&', messageData2.get("report7")));
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§a#8. §a" + ChatColor.translateAlternateColorCodes('&', messageData2.get("report8")));
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§a#9. §a" + ChatColor.translateAlternateColorCodes('&', messageData2.get("report9")));
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§a#10. §a" + ChatColor.translateAlternateColorCodes('&', messageData2.get("report10")));
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§7AdvancedReport §7- §aPage [" + args[0] + "/∞]");
        return true;
      }
    }
    // /ar needs reports.staff. With no argument, the sender gets the list of arguments.
    if (cmd.getName().equalsIgnoreCase("ar")) {
      if (!sender.hasPermission("reports.staff")) {
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + ChatColor.translateAlternateColorCodes('&', messageData.get("noPermission")));
        return true;
      }
      if (args.length == 0) {
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§aAvailable Arguments: §7/ar help, /ar reload");
        return true;
      }
      // Any first argument other than help prints the argument list, including reload, which also
      // prints its notice below. So "/ar reload" produces two lines.
      if (args.length >= 1 && !args[0].equalsIgnoreCase("help"))
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§aAvailable Arguments: §7/ar help, /ar reload");
      if (args.length >= 1 && args[0].equalsIgnoreCase("reload"))
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§aSpecific plugin reload is a planned feature.");
      if (args.length >= 1 && args[0].equalsIgnoreCase("help")) {
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§7AndvancedReport §7- §aHelp page");
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§7/report - §aReport a player.");
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§7/clearreports - §aRemove a report from a player.");
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§7/reports - §aSe Reports on a player.");
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§7/togglereports - §aToggle your reports.");
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§7/advanced - §aSee Information.");
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§7/setprefix - §aSet plugin prefix (Use /reload after changes)");
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§7/listreports - §aList last reports with a reason.");
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§7/advancedreport - §aPlugin information.");
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§7/ar - §aPlugin's main control panel.");
        return true;
      }
    }
    // Only server operators pass; permissions are not checked here.
    if (cmd.getName().equalsIgnoreCase("setprefix")) {
      if (!sender.isOp()) {
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + ChatColor.translateAlternateColorCodes('&', messageData.get("noPermission")));
        return true;
      }
      if (args.length == 0)
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§c/setprefix <prefix>");
      if (args.length >= 2)
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§c/setprefix <prefix>");
      // Exactly one argument is accepted, so the prefix cannot contain spaces. It is written to
      // messages.yml with overwrite, but messageData still holds the old prefix, so the two
      // replies below use the old prefix. The new one is loaded at the next onEnable.
      if (args.length == 1) {
        setMessage("prefix", args[0], true);
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + ChatColor.translateAlternateColorCodes('&', messageData.get("prefixSuccessfullyChanged")));
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + ChatColor.translateAlternateColorCodes('&', messageData.get("prefixReloadEffect")));
        return true;
      }
    }
    // Needs reports.toggle and a player sender, because the toggle list stores the sender's own
    // name.
    if (cmd.getName().equalsIgnoreCase("togglereports")) {
      if (!sender.hasPermission("reports.toggle")) {
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + ChatColor.translateAlternateColorCodes('&', messageData.get("noPermission")));
        return true;
      }
      if (p == null) {
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§cOnly players can use this command.");
        return true;
      }
      if (args.length == 0) {
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§cBruk: /togglereports on/off");
        return true;
      }
      // A word other than on or off prints the usage line. It then matches none of the branches
      // below and reaches the final return.
      if (!args[0].equalsIgnoreCase("on") && !args[0].equalsIgnoreCase("off"))
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + ChatColor.RED + "Usage: /togglereports [on/off]");
      // The four branches cover on or off, with the name in or out of the list. Only "on" adds the
      // name and only "off" removes it, so a name never appears twice from this command.
      if (args[0].equalsIgnoreCase("off") && toggle.contains(p.getName())) {
        toggle.remove(p.getName());
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + ChatColor.translateAlternateColorCodes('&', messageData.get("toggleReportsOff")));
        return true;
      }
      if (args[0].equalsIgnoreCase("off") && !toggle.contains(p.getName()))
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + ChatColor.translateAlternateColorCodes('&', messageData.get("reportsAlreadyOff")));
      if (args[0].equalsIgnoreCase("on") && !toggle.contains(p.getName())) {
        toggle.add(p.getName());
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + ChatColor.translateAlternateColorCodes('&', messageData.get("toggleReportsOn")));
        return true;
      }
      if (args[0].equalsIgnoreCase("on") && toggle.contains(p.getName())) {
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + ChatColor.translateAlternateColorCodes('&', messageData.get("reportsAlreadyOn")));
        return true;
      }
    }
    // Needs reports.view and an online target. The count is read from "<name>.Reports" in the
    // plugin config.
    if (cmd.getName().equalsIgnoreCase("reports")) {
      Player t;
      if (!sender.hasPermission("reports.view")) {
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + ChatColor.translateAlternateColorCodes('&', messageData.get("noPermission")));
        return true;
      }
      if (args.length == 0) {
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§c/Reports <Player>");
        return true;
      }
      t = Bukkit.getServer().getPlayer(args[0]);
      if (t == null) {
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + ChatColor.translateAlternateColorCodes('&', messageData.get("reportedPlayerNotOnline")));
        return true;
      }
      String name = t.getName();
      // The string form is used for display and the int form for the tiers. A missing path gives
      // getInt the default 0, which takes the zero branch below.
      String amount = getConfig().getString(String.valueOf(name) + ".Reports");
      // Tiers by count: 0 prints the count and stops; 1–4 is low; 5–9 is medium; 10 and above is
      // high. Example: a count of 7 prints the count line, skips the low block, and prints the
      // medium lines.
      if (getConfig().getInt(String.valueOf(name) + ".Reports") == 0) {
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§a" + Bukkit.getPlayer(args[0]).getName() + "'s §7Reports§8: §a0");
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§7Spilleren har ingen siste rapporter.");
        return true;
      }
      if (getConfig().getInt(String.valueOf(name) + ".Reports") >= 1)
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§a" + Bukkit.getPlayer(args[0]).getName() + "'s §7Reports§8: §a" + amount);
      // The low tier shows the latest reason only while the in-memory map has one. After a restart
      // the count can be 3 while the reply says there are no recent reports.
      if (getConfig().getInt(String.valueOf(name) + ".Reports") <= 4) {
        // latestReason is printed only when containsKey is true, so the "null" text that String.valueOf
        // yields for a missing entry never reaches the sender.
        String latestReason = String.valueOf(this.reason.get(t));
        StringBuilder msg = new StringBuilder();
        msg.append(latestReason).append(" ");
        if (this.reason.containsKey(t)) {
          sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§7Player has §aLOW_SUSPICION");
          sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§7Player was recently reported for§8: §a" + msg);
        }
        if (!this.reason.containsKey(t)) {
          sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§7Player has §aLOW_SUSPICION");
          sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§7Player has no recent reports.");
        }
      }
      // Medium and high share this outer test; the inner tests split them at 10, so exactly one
      // inner block runs.
      if (getConfig().getInt(String.valueOf(name) + ".Reports") >= 5) {
        if (getConfig().getInt(String.valueOf(name) + ".Reports") < 10) {
          String latestReason = String.valueOf(this.reason.get(t));
          StringBuilder msg = new StringBuilder();
          msg.append(latestReason).append(" ");
          if (this.reason.containsKey(t)) {
            sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§7Player has §eMEDIUM_SUSPICION");
            sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§7Player has been reported for§8: §a" + msg);
          }
          if (!this.reason.containsKey(t)) {
            sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§7Player has §eMEDIUM_SUSPICION");
            sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§7Player has no reports.");
          }
        }
        if (getConfig().getInt(String.valueOf(name) + ".Reports") >= 10) {
          String latestReason = String.valueOf(this.reason.get(t));
          StringBuilder msg = new StringBuilder();
          msg.append(latestReason).append(" ");
          if (this.reason.containsKey(t)) {
            sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§7Player has §cHIGH_SUSPICION");
            sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§7Player has been reported for§8: §a" + msg);
          }
          if (!this.reason.containsKey(t)) {
            sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§7Player has §cHIGH_SUSPICION");
            sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§7Player has no reports.");
          }
        }
        return true;
      }
    }
    // Needs reports.clear and a name. The target does not have to be online, because the name as
    // typed is used when getPlayer finds no one.
    if (cmd.getName().equalsIgnoreCase("clearreports")) {
      Player t;
      if (!sender.hasPermission("reports.clear")) {
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + ChatColor.translateAlternateColorCodes('&', messageData.get("noPermission")));
        return true;
      }
      if (args.length == 0) {
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§c/ClearReports <Player>");
        return true;
      }
      t = Bukkit.getServer().getPlayer(args[0]);
      // An offline player's count is cleared under the name as typed.
      String name = t != null ? t.getName() : args[0];
      // Writing 0 at the name path itself replaces the name section, Reports child included.
      // Afterwards getInt on "<name>.Reports" finds no section and returns its default of 0.
      getConfig().set(name, 0);
      sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§7You have removed reports from §a" + name + "'s §7reports.");
      saveConfig();
      return true;
    }
    // Needs reports.advanced. The figures come from the server-wide counter that onEnable resets.
    if (cmd.getName().equalsIgnoreCase("advancedreports")) {
      if (!sender.hasPermission("reports.advanced")) {
        sender.sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + ChatColor.translateAlternateColorCodes('&', messageData.get("noPermission")));
        return true;
      }
      sender.sendMessage("§8§m--------------------------------");
      sender.sendMessage("§c");
      sender.sendMessage("§7- §aAdvanced Report Data Saves");
      sender.sendMessage("§c");
      sender.sendMessage("§7- §6Reports Since Last Restart§8: §c" + getConfig().getInt(".Report"));
      sender.sendMessage("§c");
      // Server tiers by count: 49 or less is low, 50–99 is medium, 100 or more is high. Example:
      // 60 prints only the medium line. Only the high branch prints the explanation and the
      // closing rule and then returns.
      if (getConfig().getInt(".Report") <= 49)
        sender.sendMessage("§7- §6Server has §aLOW_VULNERABILITY §7(No Moderation Needed)");
      if (getConfig().getInt(".Report") >= 50) {
        if (getConfig().getInt(".Report") < 100)
          sender.sendMessage("§7- §6Server has §eMEDIUM_VULNERABILITY §7(Needs Moderated)");
        if (getConfig().getInt(".Report") >= 100) {
          sender.sendMessage("§7- §6Server has §cHIGH_VULNERABILITY §7(Needs Moderated ASAP)");
          sender.sendMessage("§c");
          sender.sendMessage("§7- §6Vulnerability levels go by reports since last restart");
          sender.sendMessage("§7- §6as well as using a math equation for reports per player.");
          sender.sendMessage("§7");
          sender.sendMessage("§8§m--------------------------------");
          return true;
        }
      }
    }
    // Every path that does not return earlier ends here, so the handler always reports the command
    // as handled.
    return true;
  }

  /**
   * Each time a player with reports.toggle, or an operator, joins, their name goes into the toggle
   * list, with duplicates skipped. This means staff receive broadcasts by default again after
   * every join or restart until they switch them off.
   */
  @EventHandler
  public void onJoin(PlayerJoinEvent e) {
    if (e.getPlayer().hasPermission("reports.toggle") || e
      .getPlayer().isOp()) {
      if (!toggle.contains(e.getPlayer().getName()))
        toggle.add(e.getPlayer().getName());
      // These lines go only to staff who were just added, telling them broadcasts are on and how
      // to turn them off.
      e.getPlayer().sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§cOops, ERROR. §4[Error Code: #AR0037]");
      e.getPlayer().sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§cYour reports are currently toggled on.");
      e.getPlayer().sendMessage(String.valueOf(ChatColor.translateAlternateColorCodes('&', messageData.get("prefix"))) + "§aPlease run /togglereports off to turn them off.");
    }
  }

  /**
   * Reads the count at "<name>.Reports", defaulting to 0, adds i, writes it back and saves.
   * Example: a count of 4 plus 1 gives 5, which moves the player into the medium tier of /reports.
   */
  public void giveReports(Player p, int i) {
    getConfig().set(String.valueOf(p.getName()) + ".Reports", getConfig().getInt(String.valueOf(p.getName()) + ".Reports", 0) + i);
    saveConfig();
  }

  /**
   * Same read, add and save on the server-wide counter. Example: 49 plus 1 gives 50, which moves
   * /advancedreports from low to medium.
   */
  public void giveReport(int i) {
    getConfig().set(".Report", getConfig().getInt(".Report", 0) + i);
    saveConfig();
  }
}

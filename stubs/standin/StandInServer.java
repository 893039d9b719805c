// Plain stand-in for the Minecraft server, which is not rebuilt here: it only lets the plug-in run.
// It loads the plug-in from plugin.yml on the classpath, as a server does, enables it, runs console
// lines until "stop" or the end of its input, then disables the plug-in. Console lines:
//   join <name> [op] [<permission>|-<permission> ...]   a player joins, granted or denied those
//   quit <name>                                         the player leaves
//   <name> /<command> [<arg> ...]                       that online player runs a command
//   /<command> [<arg> ...]                              the console runs a command
//   wait <ticks>                                        that many ticks pass
// A player's messages print as "[<name>] <text>", the sounds played for them as "[<name>] sound <SOUND>";
// the console's messages as "[CONSOLE] <text>".
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
  private final Logger logger = Logger.getLogger("Minecraft");
  private final PrintStream out;
  private final Map<String, Player> players = new LinkedHashMap<String, Player>();
  private final Map<String, String> commands = new HashMap<String, String>();
  private final Map<String, String> permissionDefaults = new HashMap<String, String>();
  private final List<Listener> listeners = new ArrayList<Listener>();
  private final TreeMap<Long, List<Runnable>> tasks = new TreeMap<Long, List<Runnable>>();
  private final JavaPlugin plugin;
  /** The server console: an operator with every permission. */
  private final CommandSender consoleSender = new CommandSender() {
    public void sendMessage(String message) {
      out.println("[CONSOLE] " + message);
    }

    public boolean hasPermission(String name) {
      return true;
    }

    public boolean isOp() {
      return true;
    }

    public String getName() {
      return "CONSOLE";
    }
  };
  private long tick;
  private int taskIds;

  /** Loads and enables the plug-in, its data folder being plugins/<name>/ under folder. */
  @SuppressWarnings("unchecked")
  public StandInServer(File folder, PrintStream out) throws Exception {
    this.out = out;
    Bukkit.setServer(this);
    URL yml = StandInServer.class.getClassLoader().getResource("plugin.yml");
    Map<String, Object> description;
    try (InputStream in = yml.openStream()) {
      description = new Yaml().load(in);
    }
    for (Map.Entry<String, Map<String, Object>> command: ((Map<String, Map<String, Object>>) description.get("commands")).entrySet()) {
      commands.put(command.getKey().toLowerCase(), command.getKey());
      if (command.getValue() != null && command.getValue().get("aliases") != null)
        for (Object alias: (List<?>) command.getValue().get("aliases"))
          commands.put(alias.toString().toLowerCase(), command.getKey());
    }
    for (Map.Entry<String, Map<String, Object>> permission: ((Map<String, Map<String, Object>>) description.get("permissions")).entrySet())
      permissionDefaults.put(permission.getKey(), String.valueOf(permission.getValue().getOrDefault("default", "op")));
    // Each start loads the plug-in's own classes anew, as a restarted server does, so its static
    // fields start empty; the API's classes are shared with the server.
    final String main = (String) description.get("main");
    final String pluginPackage = main.substring(0, main.lastIndexOf('.') + 1);
    String root = yml.toString().substring(0, yml.toString().length() - "plugin.yml".length());
    ClassLoader loader = new URLClassLoader(new URL[] {new URL(root)}, StandInServer.class.getClassLoader()) {
      @Override
      protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!name.startsWith(pluginPackage))
          return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
          Class<?> loaded = findLoadedClass(name);
          return loaded != null ? loaded : findClass(name);
        }
      }
    };
    plugin = (JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
    plugin.init(new File(folder, "plugins" + File.separator + description.get("name")));
    plugin.onEnable();
  }

  /** Runs console lines until "stop" or the end of the input, then disables the plug-in. */
  public void run(BufferedReader console) throws IOException {
    for (String line; (line = console.readLine()) != null && !line.trim().equals("stop"); ) {
      String[] words = line.trim().split("\\s+");
      if (words[0].equals("join") && words.length > 1)
        join(words);
      else if (words[0].equals("quit") && words.length > 1)
        players.remove(words[1].toLowerCase());
      else if (words[0].equals("wait") && words.length > 1)
        waitTicks(Long.parseLong(words[1]));
      else if (words.length > 1 && words[1].startsWith("/") && getPlayer(words[0]) != null)
        dispatch(getPlayer(words[0]), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
      else if (words[0].startsWith("/") && words[0].length() > 1)
        dispatch(consoleSender, words[0].substring(1), Arrays.copyOfRange(words, 1, words.length));
      else
        logger.warning("Unknown console line: " + line);
    }
    plugin.onDisable();
  }

  private void join(String[] words) {
    final String name = words[1];
    final boolean op = words.length > 2 && words[2].equals("op");
    final Map<String, Boolean> granted = new HashMap<String, Boolean>();
    for (int i = op ? 3 : 2; i < words.length; i++)
      granted.put(words[i].replaceFirst("^-", ""), !words[i].startsWith("-"));
    Player player = new Player() {
      public String getName() {
        return name;
      }

      public String getDisplayName() {
        return name;
      }

      public boolean isOp() {
        return op;
      }

      /** Granted or denied at join, else plugin.yml's default; an undeclared one is ops' only. */
      public boolean hasPermission(String permission) {
        String byDefault = permissionDefaults.containsKey(permission) ? permissionDefaults.get(permission) : "op";
        return granted.containsKey(permission) ? granted.get(permission) : byDefault.equals("true") || op && byDefault.equals("op");
      }

      public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
      }

      public Location getLocation() {
        return new Location();
      }

      public void playSound(Location location, Sound sound, float volume, float pitch) {
        out.println("[" + name + "] sound " + sound);
      }
    };
    players.put(name.toLowerCase(), player);
    PlayerJoinEvent event = new PlayerJoinEvent(player);
    for (Listener listener: listeners)
      for (Method method: listener.getClass().getMethods())
        if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1
            && method.getParameterTypes()[0].isInstance(event))
          try {
            method.invoke(listener, event);
          } catch (Exception e) {
            logger.log(Level.SEVERE, "Could not pass PlayerJoinEvent to " + method, e);
          }
  }

  private void dispatch(CommandSender sender, String label, String[] args) {
    String name = commands.get(label.toLowerCase());
    if (name == null) {
      sender.sendMessage("Unknown command.");
      return;
    }
    try {
      plugin.onCommand(sender, new Command(name), label, args);
    } catch (RuntimeException e) {
      sender.sendMessage("An internal error occurred while attempting to perform this command");
      logger.log(Level.SEVERE, "Unhandled exception executing command '" + label + "'", e);
    }
  }

  private void waitTicks(long ticks) {
    long end = tick + ticks;
    while (!tasks.isEmpty() && tasks.firstKey() <= end) {
      Map.Entry<Long, List<Runnable>> due = tasks.pollFirstEntry();
      tick = due.getKey();
      for (Runnable task: due.getValue())
        task.run();
    }
    tick = end;
  }

  public Logger getLogger() {
    return logger;
  }

  public Player getPlayer(String name) {
    return players.get(name.toLowerCase());
  }

  public Collection<? extends Player> getOnlinePlayers() {
    return new ArrayList<Player>(players.values());
  }

  public PluginManager getPluginManager() {
    return this;
  }

  public BukkitScheduler getScheduler() {
    return this;
  }

  public void registerEvents(Listener listener, Plugin plugin) {
    listeners.add(listener);
  }

  public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
    long due = tick + Math.max(delay, 1);
    if (!tasks.containsKey(due))
      tasks.put(due, new ArrayList<Runnable>());
    tasks.get(due).add(task);
    return ++taskIds;
  }

  /** Runs the server in the working directory, with console lines from standard input. */
  public static void main(String[] args) throws Exception {
    System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
    PrintStream out = new PrintStream(System.out, true, "UTF-8");
    new StandInServer(new File("."), out).run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
  }
}

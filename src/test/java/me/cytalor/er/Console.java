package me.cytalor.er;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

import standin.StandInServer;

/** Starts the stand-in server with the plug-in in a folder and feeds it console lines. */
final class Console {
  /** The default message prefix, as players see it. */
  static final String PREFIX = "§8[§3§lReport§8] ";

  private Console() {
  }

  /** What the server printed while it ran the lines, up to its stop. */
  static String run(File folder, String... lines) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    new StandInServer(folder, new PrintStream(out, true, "UTF-8"))
        .run(new BufferedReader(new StringReader(String.join("\n", lines))));
    return out.toString("UTF-8");
  }

  /** What one player received, in order: messages and "sound <SOUND>" lines. */
  static List<String> received(String out, String player) {
    List<String> received = new ArrayList<String>();
    for (String line: out.split("\n"))
      if (line.startsWith("[" + player + "] "))
        received.add(line.substring(player.length() + 3));
    return received;
  }

  /** A YAML file of the plug-in's data folder. */
  static Map<String, Object> data(File folder, String file) throws Exception {
    return new Yaml().load(new String(Files.readAllBytes(new File(folder, "plugins/Report/" + file).toPath()), StandardCharsets.UTF_8));
  }
}

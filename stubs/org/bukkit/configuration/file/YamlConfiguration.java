// Stand-in for the Bukkit API, which no registry here serves: written from Main.java's calls, not
// recalled from Bukkit's source, with only the members that Main.java and the stand-in server use.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A configuration kept as a YAML file in UTF-8, read and written by SnakeYAML. */
public class YamlConfiguration extends FileConfiguration {
  private YamlConfiguration(Map<String, Object> values) {
    super(values == null ? new LinkedHashMap<String, Object>() : values);
  }

  /** Loads the file; a missing or empty one gives an empty configuration. */
  public static YamlConfiguration loadConfiguration(File file) {
    if (!file.exists())
      return new YamlConfiguration(null);
    try {
      return new YamlConfiguration(new Yaml().<Map<String, Object>>load(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Override
  public void save(File file) throws IOException {
    DumperOptions options = new DumperOptions();
    options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    Files.write(file.toPath(), new Yaml(options).dump(values).getBytes(StandardCharsets.UTF_8));
  }
}

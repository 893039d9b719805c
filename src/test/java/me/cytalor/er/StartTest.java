/*
 * Checks the files written on the first start, and that an edited messages.yml is kept and used
 * after a restart.
 */
package me.cytalor.er;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
  @TempDir
  File folder;

  @Test
  void firstStartWritesDefaultsThatAUserCanChange() throws Exception {
    // With no lines, the server starts and stops at once, which is enough for the default files to
    // be written.
    Console.run(folder);
    assertEquals("&8[&3&lReport&8] ", Console.data(folder, "messages.yml").get("prefix"));
    assertEquals("&7NONE - &7NONE", Console.data(folder, "recentreports.yml").get("report10"));

    Path messages = new File(folder, "plugins/Report/messages.yml").toPath();
    // This edits the file between runs; the second run must neither overwrite it nor ignore it in
    // the join notice.
    String changed = new String(Files.readAllBytes(messages), StandardCharsets.UTF_8).replace("&3&lReport", "&2Staff");
    Files.write(messages, changed.getBytes(StandardCharsets.UTF_8));
    String out = Console.run(folder, "join Admin op");
    assertEquals("&8[&2Staff&8] ", Console.data(folder, "messages.yml").get("prefix"));
    assertTrue(out.contains("[Admin] §8[§2Staff§8] §cOops, ERROR. §4[Error Code: #AR0037]\n"
        + "[Admin] §8[§2Staff§8] §cYour reports are currently toggled on.\n"
        + "[Admin] §8[§2Staff§8] §aPlease run /togglereports off to turn them off.\n"), out);
  }
}

/*
 * Checks the staff-only commands and the join notice through console runs, reading each player's
 * received lines by position. A staff player's first three lines are always JOIN_NOTICE, so the
 * replies to commands start at index 3. Restarts reuse the temporary folder, so only what the
 * plug-in wrote to files survives.
 */
package me.cytalor.er;

import static me.cytalor.er.Console.PREFIX;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StaffTest {
  /**
   * This is what a player with op, or with reports.toggle and reports.see, receives on joining.
   */
  static final List<String> JOIN_NOTICE = Arrays.asList(PREFIX + "§cOops, ERROR. §4[Error Code: #AR0037]",
      PREFIX + "§cYour reports are currently toggled on.", PREFIX + "§aPlease run /togglereports off to turn them off.");
  static final String NO_PERMISSION = PREFIX + "§cYou don't have access to this command.";

  @TempDir
  File folder;

  @Test
  void setPrefixWritesTheOpsPrefixThatShowsAfterARestart() throws Exception {
    String out = Console.run(folder, "join Op op", "join Alice",
        "Op /setprefix &5[P]", "Op /setprefix", "Op /setprefix a b", "Alice /setprefix &1x");
    // Op's three commands yield these four lines in this order, still under the default prefix;
    // the new prefix shows only after a restart.
    assertEquals(Arrays.asList(PREFIX + "§aPrefix has been changed.", PREFIX + "§aerror! contact example-admin.",
        PREFIX + "§c/setprefix <prefix>", PREFIX + "§c/setprefix <prefix>"), Console.received(out, "Op").subList(3, 7));
    assertEquals(Arrays.asList(NO_PERMISSION), Console.received(out, "Alice"));
    // The file keeps the & codes as typed, untranslated.
    assertEquals("&5[P]", Console.data(folder, "messages.yml").get("prefix"));

    out = Console.run(folder, "join Op op");
    // After the restart, & becomes §, and the stored prefix has no trailing space.
    assertEquals("§5[P]§cOops, ERROR. §4[Error Code: #AR0037]", Console.received(out, "Op").get(0));
  }

  @Test
  void toggleReportsAnswersOnceAndOffHoldsAfterARejoin() throws Exception {
    String out = Console.run(folder, "join Op op", "join Alice", "join Bob",
        "Op /togglereports on", "Op /togglereports off", "Op /togglereports off", "Op /togglereports on", "Alice /report Bob a",
        "quit Op", "join Op op", "Op /togglereports off", "wait 1200", "Alice /report Bob b");
    String off = PREFIX + "§7You have toggled your reports §coff§7.";
    // Indices 3 to 8: on while already on, off, off again, on, then Alice's report with its sound.
    assertEquals(Arrays.asList(PREFIX + "§7Your reports are already §aon§7.", off, PREFIX + "§7Your reports are already §coff§7.",
        PREFIX + "§7You have toggled your reports §aon§7.", PREFIX + "Alice §7has reported Bob §7for §ca ", "sound BLOCK_NOTE_PLING"),
        Console.received(out, "Op").subList(3, 9));
    // The rejoin repeats the notice at 9 to 11, and off at 12 is a real toggle. The report after
    // the wait then reaches Op nothing, so 13 lines in all.
    assertEquals(Arrays.asList(off), Console.received(out, "Op").subList(12, 13));
    assertEquals(13, Console.received(out, "Op").size(), out);
  }

  @Test
  void joinNoticeAndBroadcastsReachStaffOnly() throws Exception {
    // Mod is no operator; only the two granted permissions make it staff.
    String out = Console.run(folder, "join Mod reports.toggle reports.see", "join Carl", "join Bob", "Bob /report Carl spam");
    assertEquals(JOIN_NOTICE, Console.received(out, "Mod").subList(0, 3));
    assertEquals(Arrays.asList(PREFIX + "Bob §7has reported Carl §7for §cspam ", "sound BLOCK_NOTE_PLING"),
        Console.received(out, "Mod").subList(3, 5));
    assertEquals(Collections.emptyList(), Console.received(out, "Carl"));
  }

  @Test
  void arAnswersArgumentsHelpAndReloadForStaffOnly() throws Exception {
    String out = Console.run(folder, "join Op op", "join Alice", "Op /ar", "Op /ar help", "Op /ar reload", "Alice /ar");
    List<String> op = Console.received(out, "Op");
    String arguments = PREFIX + "§aAvailable Arguments: §7/ar help, /ar reload";
    assertEquals(Arrays.asList(arguments, PREFIX + "§7AndvancedReport §7- §aHelp page", PREFIX + "§7/report - §aReport a player."),
        op.subList(3, 6));
    assertEquals(Arrays.asList(PREFIX + "§7/ar - §aPlugin's main control panel.", arguments,
        PREFIX + "§aSpecific plugin reload is a planned feature."), op.subList(op.size() - 3, op.size()));
    assertEquals(Arrays.asList(NO_PERMISSION), Console.received(out, "Alice"));
  }

  @Test
  void advancedReportTellsWhereThePluginIs() throws Exception {
    String out = Console.run(folder, "join Alice", "Alice /advancedreport", "/advancedreport");
    List<String> said = Console.received(out, "Alice");
    assertEquals(3, said.size());
    // The player and the console get the same three lines; the location line is only checked by
    // its start, since the path depends on the machine.
    assertEquals(said, Console.received(out, "CONSOLE"));
    assertTrue(said.get(0).startsWith(PREFIX + "§7AdvancedReport located at: "), said.get(0));
    assertEquals(PREFIX + "§7Please run §a/ar help §7for all the commands.", said.get(2));
  }
}

/*
 * Drives the report commands end to end. Each test feeds console lines to Console.run, then checks
 * what one player received and the YAML files left in the data folder. Running Console.run twice
 * on one folder acts as a restart: the new server reloads the plug-in's classes, so only the files
 * carry over. Reports by the same player are spaced by "wait 1200", because a second report sooner
 * gets COOLDOWN.
 */
package me.cytalor.er;

import static me.cytalor.er.Console.PREFIX;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReportTest {
  static final String FILED = PREFIX + "§6Your report has been filed!.";
  static final String COOLDOWN = PREFIX + "§cYou need to wait 1 minute before you can report!.";

  /**
   * Each test gets a new empty folder, so the plug-in's YAML files start absent unless the test
   * writes them.
   */
  @TempDir
  File folder;

  /** Alice reports Bob twice, a minute apart, and Bob reports Alice; Op is online as staff. */
  String reported(String... then) throws Exception {
    // Alice's second report comes at the same tick as her first and is refused. The results are
    // Bob 2, Alice 1, three reports since the start, and slots #1 fly hack, #2 speed, #3 spam.
    List<String> lines = new ArrayList<String>(Arrays.asList("join Alice", "join Bob", "join Carl", "join Op op",
        "Alice /report Bob fly hack", "Alice /report Bob again", "wait 1200", "Alice /report Bob speed", "Bob /report Alice spam"));
    lines.addAll(Arrays.asList(then));
    return Console.run(folder, lines.toArray(new String[0]));
  }

  @Test
  void reportIsFiledBroadcastToToggledStaffAndCounted() throws Exception {
    // Op counts as staff because it joins as an operator; Carl gets no grants and must receive
    // nothing.
    String out = Console.run(folder, "join Alice", "join Bob", "join Carl", "join Op op", "Alice /report Bob fly hack");
    assertEquals(Arrays.asList("sound ENTITY_FIREWORK_BLAST", FILED), Console.received(out, "Alice"));
    // The broadcast ends with a space after the reason, and Op's sound line must come directly
    // after it.
    assertTrue(out.contains("[Op] " + PREFIX + "Alice §7has reported Bob §7for §cfly hack \n[Op] sound BLOCK_NOTE_PLING\n"), out);
    assertEquals(Collections.emptyList(), Console.received(out, "Carl"));
    Map<String, Object> config = Console.data(folder, "config.yml");
    // The key Report holds the running total, and each reported player has their own section with
    // a Reports count.
    assertEquals(1, config.get("Report"));
    assertEquals(Collections.singletonMap("Reports", 1), config.get("Bob"));
  }

  @Test
  void listReportsShowsEachSlotAlsoOnAPageAndAfterARestart() throws Exception {
    // Ten slot lines follow each page header. Page 2 must list the same slots as page 1, and page2
    // + 10 is its tenth slot.
    List<String> shown = Console.received(reported("Op /listreports", "Op /listreports 2"), "Op");
    // An empty slot shows the file's default text with & turned into §, hence the doubled colour
    // codes.
    List<String> slots = Arrays.asList(PREFIX + "§a#1. §aBob - fly hack ", PREFIX + "§a#2. §aBob - speed ",
        PREFIX + "§a#3. §aAlice - spam ", PREFIX + "§a#4. §a§7NONE - §7NONE");
    int page1 = shown.indexOf(PREFIX + "§7AdvancedReport §7- §aPage [1/∞]");
    int page2 = shown.indexOf(PREFIX + "§7AdvancedReport §7- §aPage [2/∞]");
    assertEquals(slots, shown.subList(page1 + 1, page1 + 5));
    assertEquals(slots, shown.subList(page2 + 1, page2 + 5));
    assertEquals(PREFIX + "§a#10. §a§7NONE - §7NONE", shown.get(page2 + 10));

    // A second server on the same folder, with nothing reported, must still show the three slots,
    // so they come from recentreports.yml.
    shown = Console.received(Console.run(folder, "join Op op", "Op /listreports"), "Op");
    page1 = shown.indexOf(PREFIX + "§7AdvancedReport §7- §aPage [1/∞]");
    assertEquals(slots, shown.subList(page1 + 1, page1 + 5));
  }

  @Test
  void reportsShowsTheCountTierAndLatestReason() throws Exception {
    String out = reported("Op /reports Zed", "Op /reports Bob");
    assertTrue(out.contains("[Op] " + PREFIX + "§cError: Player is not online.\n[Op] " + PREFIX + "§aBob's §7Reports§8: §a2\n[Op] " + PREFIX + "§7Player has §aLOW_SUSPICION\n[Op] "
        + PREFIX + "§7Player was recently reported for§8: §aspeed  \n"), out);
  }

  @Test
  void clearReportsSetsTheCountToZeroAndTheNextReportCountsFromOne() throws Exception {
    // Bob is cleared while online and reads 0, then one report after Alice's cooldown makes 1,
    // then he is cleared again after he quits.
    String out = reported("Op /clearreports Bob", "Op /reports Bob", "wait 1200", "Alice /report Bob again", "Op /reports Bob",
        "quit Bob", "Op /clearreports Bob");
    assertTrue(out.contains("[Op] " + PREFIX + "§7You have removed reports from §aBob's §7reports.\n[Op] "
        + PREFIX + "§aBob's §7Reports§8: §a0\n"), out);
    assertTrue(out.contains(PREFIX + "§aBob's §7Reports§8: §a1\n"), out);
    // After the clear with Bob offline, the key Bob holds the plain number 0 rather than a
    // section.
    assertEquals(0, Console.data(folder, "config.yml").get("Bob"));
  }

  @Test
  void advancedReportsAndItsAliasCountReportsSinceTheStart() throws Exception {
    String out = reported("Op /advancedreports", "Op /advanced");
    String count = "[Op] §7- §6Reports Since Last Restart§8: §c3\n[Op] §c\n[Op] §7- §6Server has §aLOW_VULNERABILITY";
    // With limit -1, trailing empty pieces are kept, so two matches give three pieces, and 3 - 1 =
    // 2.
    assertEquals(2, out.split(Pattern.quote(count), -1).length - 1, out);
  }

  @Test
  void reportNeedsATargetAndReasonAnOnlineTargetAndThePermission() throws Exception {
    // In order, this covers no arguments, no reason, an offline target, a player denied
    // player.report at join, and the console.
    String out = Console.run(folder, "join Alice", "join Dan -player.report", "join Bob",
        "Alice /report", "Alice /report Bob", "Alice /report Zed cheats", "Dan /report Bob cheats", "/report Bob cheats");
    assertEquals(Arrays.asList(PREFIX + "§c/Report <Player> <Reason>", PREFIX + "§c/Report <Player> <Reason>",
        PREFIX + "§cError: Player is not online."), Console.received(out, "Alice"));
    assertEquals(Arrays.asList(PREFIX + "§cYou don't have access to this command."), Console.received(out, "Dan"));
    assertEquals(Arrays.asList(PREFIX + "§cOnly players can use this command."), Console.received(out, "CONSOLE"));
    assertFalse(Console.data(folder, "config.yml").containsKey("Bob"));
  }

  @Test
  void eachReportFillsTheFirstFreeSlotUntilAllTenAreFull() throws Exception {
    List<String> lines = new ArrayList<String>(Arrays.asList("join Alice", "join Bob"));
    // The eleventh report finds no free slot, so report1 to report10 keep r1 to r10, and the file
    // keeps ten keys.
    for (int i = 1; i <= 11; i++)
      lines.addAll(Arrays.asList("Alice /report Bob r" + i, "wait 1200"));
    Console.run(folder, lines.toArray(new String[0]));
    Map<String, Object> slots = Console.data(folder, "recentreports.yml");
    for (int i = 1; i <= 10; i++)
      assertEquals("Bob - r" + i + " ", slots.get("report" + i));
    assertEquals(10, slots.size());
  }

  @Test
  void cooldownLiftsAfter1200TicksWithTwoStaffOnline() throws Exception {
    // Ticks: a is filed at 0 and b is refused at 0. At 1199, c is still refused; one more tick
    // makes 1200, and d is filed.
    String out = Console.run(folder, "join Alice", "join Bob", "join Op op", "join Admin op",
        "Alice /report Bob a", "Alice /report Bob b", "wait 1199", "Alice /report Bob c", "wait 1", "Alice /report Bob d");
    assertEquals(Arrays.asList("sound ENTITY_FIREWORK_BLAST", FILED, COOLDOWN, COOLDOWN, "sound ENTITY_FIREWORK_BLAST", FILED),
        Console.received(out, "Alice"));
  }

  @Test
  void suspicionTiersFollowTheStoredCount() throws Exception {
    // Counts are written before the start, so tiers are checked without filing reports; the parent
    // folders must exist first.
    File config = new File(folder, "plugins/Report/config.yml");
    config.getParentFile().mkdirs();
    Files.write(config.toPath(), "Ann: {Reports: 4}\nBen: {Reports: 5}\nCid: {Reports: 9}\nDee: {Reports: 10}\n"
        .getBytes(StandardCharsets.UTF_8));
    String out = Console.run(folder, "join Op op", "join Eve", "join Ann", "join Ben", "join Cid", "join Dee",
        "Op /reports Eve", "Op /reports Ann", "Op /reports Ben", "Op /reports Cid", "Op /reports Dee");
    // Eve has no entry and reads 0. Ann's 4 is LOW, 5 and 9 are MEDIUM, and 10 is HIGH, so the
    // tier edges sit at 5 and 10.
    assertTrue(out.contains(PREFIX + "§aEve's §7Reports§8: §a0\n[Op] " + PREFIX + "§7Spilleren har ingen siste rapporter."), out);
    assertTrue(out.contains(PREFIX + "§aAnn's §7Reports§8: §a4\n[Op] " + PREFIX + "§7Player has §aLOW_SUSPICION"), out);
    assertTrue(out.contains(PREFIX + "§aBen's §7Reports§8: §a5\n[Op] " + PREFIX + "§7Player has §eMEDIUM_SUSPICION"), out);
    assertTrue(out.contains(PREFIX + "§aCid's §7Reports§8: §a9\n[Op] " + PREFIX + "§7Player has §eMEDIUM_SUSPICION"), out);
    assertTrue(out.contains(PREFIX + "§aDee's §7Reports§8: §a10\n[Op] " + PREFIX + "§7Player has §cHIGH_SUSPICION"), out);
  }

  @Test
  void vulnerabilityTiersFollowReportsSinceTheStart() throws Exception {
    List<String> lines = new ArrayList<String>(Arrays.asList("join Alice", "join Bob", "join Op op"));
    for (int i = 1; i <= 100; i++) {
      lines.addAll(Arrays.asList("Alice /report Bob r", "wait 1200"));
      // This queries after rounds 49, 50, 99 and 100, bracketing the vulnerability edges at 50 and
      // 100.
      if (i == 49 || i == 50 || i == 99 || i == 100)
        lines.add("Op /advancedreports");
    }
    String out = Console.run(folder, lines.toArray(new String[0]));
    String tier = "\n[Op] §c\n[Op] §7- §6Server has ";
    assertTrue(out.contains("§c49" + tier + "§aLOW_VULNERABILITY"), out);
    assertTrue(out.contains("§c50" + tier + "§eMEDIUM_VULNERABILITY"), out);
    assertTrue(out.contains("§c99" + tier + "§eMEDIUM_VULNERABILITY"), out);
    assertTrue(out.contains("§c100" + tier + "§cHIGH_VULNERABILITY"), out);
  }

  @Test
  void listReportsNamesAPageThatIsNotANumber() throws Exception {
    String out = Console.run(folder, "join Op op", "Op /listreports two");
    // The index is 3 because a staff player's first three lines are the join notice.
    assertEquals(PREFIX + "§7Page §atwo §7is not a number.", Console.received(out, "Op").get(3));
  }
}

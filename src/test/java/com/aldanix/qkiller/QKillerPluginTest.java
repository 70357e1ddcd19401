/*
 * Each test starts a StubServer in its own temporary folder, with or without an economy, and
 * drives it by console lines such as join, give, kill and click; a leading player name sends a
 * command as that player. run returns and clears the shared output buffer, so each assertion sees
 * only its own lines.
 */
package com.aldanix.qkiller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubserver.StubServer;

/**
 * Starts the stand-in server with qKiller from the test class path and drives it by console lines.
 */
class QKillerPluginTest {

    /**
     * A new folder per test, so config.yml and bounties.db never carry over between tests.
     */
    @TempDir
    File dir;
    private StubServer server;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private String start(boolean economy) throws Exception {
        server = new StubServer(dir, economy, new PrintStream(out, true, StandardCharsets.UTF_8));
        // The test class loader supplies the plugin classes and the config.yml resource that
        // saveDefaultConfig copies.
        server.start(getClass().getClassLoader());
        // Calling run with no lines just returns and clears the startup output.
        return run();
    }

    private String run(String... lines) {
        for (String line : lines) {
            server.run(line);
        }
        String text = out.toString(StandardCharsets.UTF_8);
        out.reset();
        return text;
    }

    private static void assertHas(String text, String... lines) {
        for (String line : lines) {
            // The added newline makes each expected text end an output line, so the reload test's
            // check ending in Contributors: also proves that no contributor follows.
            assertTrue(text.contains(line + "\n"), () -> "missing [" + line + "] in:\n" + text);
        }
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    @Test
    void startsWritesFilesAndStops() throws Exception {
        assertHas(start(true), "[INFO] [qKiller] qKiller enabled successfully.");
        assertTrue(new File(dir, "plugins/qKiller/config.yml").isFile());
        assertTrue(new File(dir, "plugins/qKiller/bounties.db").isFile());
        assertHas(run("stop"), "[INFO] [qKiller] Disabling qKiller");
    }

    @Test
    void withoutEconomyDisablesAndOpensNoDatabase() throws Exception {
        assertHas(start(false), "[SEVERE] [qKiller] Vault or economy provider not found. Disabling plugin.",
                "[INFO] [qKiller] Disabling qKiller");
        // The plugin disables before opening its database, and its commands then fail with an
        // internal error.
        assertFalse(new File(dir, "plugins/qKiller/bounties.db").exists());
        assertHas(run("/qkiller top"), "[console] An internal error occurred while attempting to perform this command");
    }

    @Test
    void killerPlacesBountiesThatAddUpPerPayer() throws Exception {
        start(true);
        // Alice pays 100 + 50 from 500, leaving 350. Bob's total is 100 + 50 + 25 = 175, and
        // Alice's two payments show as one $150.00 contribution.
        String text = run("join Alice", "join Bob", "join Dave", "give Alice 500", "give Dave 100",
                "Alice /killer Bob 100", "Alice /killer Bob 50", "balance Alice", "Dave /killer Bob 25", "/qkiller top", "Alice /killers");
        assertHas(text, "[Alice] You placed $100.00 on Bob.", "[INFO] Balance of Alice: $350.00", "[console] Bob - $175.00",
                "[Alice]   slot 0: PLAYER_HEAD Bob | Bounty: $175.00 | Contributors: | Alice - $150.00 | Dave - $25.00");
        // As an op, Carol places $40.00 with $0.00 and is not charged. The tab list holds every
        // online name although only B was typed.
        assertHas(run("op Carol", "join Carol", "Carol /killer Dave 40", "balance Carol", "tab Alice /killer B"),
                "[Carol] You placed $40.00 on Dave.", "[INFO] Balance of Carol: $0.00", "[Alice] tab: Alice, Bob, Dave, Carol");
    }

    @Test
    void killerAnswersEachError() throws Exception {
        start(true);
        run("join Alice", "join Bob", "give Alice 500", "deny Bob qkiller.place");
        // 1000 exceeds Alice's 500, so no bounty is recorded.
        assertHas(run("Alice /killer Bob 1000", "/qkiller top"), "[Alice] You do not have enough money.", "[console] There are no active bounties.");
        // Zed has never joined, one argument gives the usage line, the console is refused, and Bob
        // lacks qkiller.place.
        assertHas(run("Alice /killer Bob abc", "Alice /killer Bob 0", "Alice /killer Zed 5", "Alice /killer Bob", "/killer Bob 5", "Bob /killer Alice 5"),
                "[Alice] The amount must be a number above zero.", "[Alice] Player not found.", "[Alice] Usage: /killer <player> <amount>",
                "[console] Only players can use this command.", "[Bob] You do not have permission.");
    }

    @Test
    void killerCollectsTheBountyOnce() throws Exception {
        start(true);
        run("join Alice", "join Bob", "join Carol", "give Alice 500", "Alice /killer Bob 150");
        // kill names the victim first and the killer second.
        assertHas(run("kill Bob Carol", "balance Carol", "/qkiller top"), "[broadcast] Carol killed Bob and claimed $150.00!",
                "[INFO] Balance of Carol: $150.00", "[console] There are no active bounties.");
        // The first claim cleared the bounty, so Carol stays at $150.00.
        assertHas(run("kill Bob Carol", "balance Carol"), "[INFO] Balance of Carol: $150.00");
    }

    @Test
    void selfKillAndDeathWithoutKillerPayNothing() throws Exception {
        start(true);
        run("join Alice", "join Bob", "give Alice 500", "Alice /killer Bob 150");
        // Bob killing himself and Bob dying with no killer leave his $150.00 bounty in place and
        // pay him nothing.
        String text = run("kill Bob Bob", "kill Bob", "balance Bob", "/qkiller top");
        assertFalse(text.contains("claimed"), text);
        assertHas(text, "[INFO] Balance of Bob: $0.00", "[console] Bob - $150.00");
    }

    @Test
    void killersViewPagesClampsClosesAndCancelsEveryClick() throws Exception {
        start(true);
        run("join Alice");
        // Forty-six targets with totals 1 to 46. At 45 heads per page that makes two pages, and
        // the second holds only P1.
        for (int i = 1; i <= 46; i++) {
            run("join P" + i, "/qkiller set P" + i + " " + i);
        }
        String page = run("Alice /killers");
        assertHas(page, "[Alice] view opened: Killers (1/2)", "[Alice]   slot 0: PLAYER_HEAD P46 | Bounty: $46.00 | Contributors:",
                "[Alice]   slot 44: PLAYER_HEAD P2 | Bounty: $2.00 | Contributors:", "[Alice]   slot 45: ARROW Previous",
                "[Alice]   slot 49: BARRIER Close", "[Alice]   slot 53: ARROW Next");
        // Splitting on PLAYER_HEAD gives one more piece than there are heads, hence the - 1.
        assertEquals(45, page.split("PLAYER_HEAD").length - 1);
        assertHas(run("click Alice 53"), "[Alice] view opened: Killers (2/2)", "[Alice]   slot 0: PLAYER_HEAD P1 | Bounty: $1.00 | Contributors:");
        // Next on the last page stays on page 2 instead of going past it.
        assertHas(run("click Alice 53"), "[Alice] view opened: Killers (2/2)");
        assertHas(run("click Alice 45"), "[Alice] view opened: Killers (1/2)");
        // Clicks and drags on the view are cancelled; slot 49 closes it, and a later click finds
        // no view open.
        assertHas(run("click Alice 3", "drag Alice 3", "click Alice 49", "click Alice 3"), "[Alice] click cancelled", "[Alice] drag cancelled",
                "[Alice] view closed", "[INFO] Alice has no view open");
    }

    @Test
    void killersAnswersEachError() throws Exception {
        start(true);
        assertHas(run("join Alice", "join Bob", "Alice /killers", "/killers", "deny Bob qkiller.gui", "Bob /killers"),
                "[Alice] There are no active bounties.", "[console] Only players can use this command.", "[Bob] You do not have permission.");
    }

    @Test
    void adminCommandsSetRemoveTopAndComplete() throws Exception {
        start(true);
        run("join Alice", "join Bob", "give Alice 100", "Alice /killer Bob 40");
        // set replaces Bob's $40.00 with $500.00 instead of adding to it, and a second remove
        // finds nothing.
        assertHas(run("/qkiller set Bob 500", "/qkiller top", "/qkiller remove Bob", "/qkiller remove Bob", "/qkiller top"),
                "[console] Bounty on Bob set to $500.00.", "[console] Bob - $500.00", "[console] Bounty on Bob removed.",
                "[console] Bob has no active bounty.", "[console] There are no active bounties.");
        // Bare /qkiller and an unknown subcommand both print the help lines.
        assertHas(run("/qkiller", "/qkiller what", "tab Alice /qkiller "), "[console] /qkiller top - Show top 10 active bounties",
                "[Alice] tab: reload, remove, set, top");
        assertHas(run("/qkiller set Bob", "/qkiller remove", "/qkiller set Zed 5", "/qkiller set Bob x", "Alice /qkiller top", "Alice /qkiller reload"),
                "[console] Usage: /qkiller set <player> <amount>", "[console] Usage: /qkiller remove <player>",
                "[console] Player not found.", "[console] The amount must be a number above zero.", "[Alice] You do not have permission.");
    }

    @Test
    void reloadPicksUpEditedConfig() throws Exception {
        start(true);
        Path config = dir.toPath().resolve("plugins/qKiller/config.yml");
        // Changes the reload message, the view title and the view size from 54 to 27 before
        // reloading.
        Files.writeString(config, Files.readString(config).replace("qKiller reloaded.", "Done.")
                .replace("&cKillers", "&cWanted").replace("size: 54", "size: 27"));
        run("join Alice", "join Bob", "/qkiller set Bob 5");
        assertHas(run("/qkiller reload", "Alice /killers"), "[console] Done.", "[Alice] view opened: Wanted (1/1)", "[Alice]   slot 26: ARROW Next");
        // With size 9 the view still shows 54 slots, its Next arrow at 53, so 9 is not taken as a
        // size.
        Files.writeString(config, Files.readString(config).replace("size: 27", "size: 9"));
        assertHas(run("/qkiller reload", "Alice /killers"), "[Alice] view opened: Wanted (1/1)", "[Alice]   slot 0: PLAYER_HEAD Bob | Bounty: $5.00 | Contributors:",
                "[Alice]   slot 53: ARROW Next");
    }

    @Test
    void bountiesSurviveRestart() throws Exception {
        start(true);
        // stop shuts the first server down; the second start in the same folder must read Bob's
        // bounty back from bounties.db.
        run("join Alice", "join Bob", "give Alice 100", "Alice /killer Bob 40", "stop");
        start(true);
        assertHas(run("join Alice", "Alice /killers"), "[Alice]   slot 0: PLAYER_HEAD Bob | Bounty: $40.00 | Contributors: | Alice - $40.00");
    }
}

/*
 * Runs the plug-in end to end. Each test writes a config.yml into a temporary plugins folder,
 * starts a Server on it and feeds it console lines. The tests then check the printed log lines,
 * console commands and player messages. The one UTF-8 buffer is never cleared, so checks use
 * contains or endsWith on everything printed so far.
 */
package com.example.mobcash;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MobCashTest {
    /**
     * There is one denomination of 10, and its command gets the world, the block coordinates and
     * the amount. Zombie, ender_dragon and wither share one anchor that drops 10 every time. Tests
     * append indented lines as further mobs, or unindented lines as top-level keys.
     */
    private static final String CONFIG = """
            denominations: {10: 'give {world} {x} {y} {z} {denomination}'}
            special-mobs: [ender_dragon, wither]
            mobs:
              zombie: &drop {drop-chance: 1, denomination-chances: {10: 1}}
              ender_dragon: *drop
              wither: *drop
            """;

    @Rule
    public TemporaryFolder plugins = new TemporaryFolder();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    private File configFile() {
        return new File(plugins.getRoot(), "MobCash/config.yml");
    }

    // Starts the server as the start does, on this config.yml or, for null, the default.
    private void start(String config) throws Exception {
        if (config != null) {
            configFile().getParentFile().mkdirs();
            Files.writeString(configFile().toPath(), config);
        }
        server = new Server(plugins.getRoot(), new PrintStream(out, true, "UTF-8"));
        server.start();
    }

    // Runs console lines and returns all that the server printed.
    private String run(String... lines) throws Exception {
        for (String line : lines) {
            server.console(line);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void enableSavesTheDefaultConfig() throws Exception {
        start(null);
        assertTrue(configFile().isFile());
    }

    @Test
    public void enableSkipsAnUnknownMobWithAWarning() throws Exception {
        // The unknown mob must warn before the enable message, and the zombie drop must still run.
        start(CONFIG + "  unicorn: *drop\n");
        assertTrue(run("kill zombie w 1 2 3").contains("""
                [WARNING] [MobCash] Invalid mob type in config: unicorn
                [INFO] [MobCash] MobCash has been enabled!
                Console command: give w 1 2 3 10
                """));
    }

    @Test
    public void cashDropRunsTheCommandWithBlockCoordinates() throws Exception {
        start(CONFIG);
        // -0.5, 64.9 and -10.2 become -1, 64 and -11, so the coordinates are floored, not
        // truncated toward zero.
        assertTrue(run("kill zombie w -0.5 64.9 -10.2").contains("Console command: give w -1 64 -11 10\n"));
    }

    @Test
    public void noCashDropWithoutChanceMobOrDenomination() throws Exception {
        start(CONFIG + "  skeleton: {drop-chance: 0, denomination-chances: {10: 1}}\n"
                + "  spider: {drop-chance: 1, denomination-chances: {50: 1}}\n");
        // A drop chance of 0, a mob with no entry and a denomination missing from denominations
        // must each yield no console command.
        assertFalse(run("kill skeleton w 0 0 0", "kill creeper w 0 0 0", "kill spider w 0 0 0").contains("Console"));
    }

    @Test
    public void specialAndCustomNamedMobsAppendTheirCleanedName() throws Exception {
        start(CONFIG);
        // Special mobs must get fixed names, and custom names must lose color codes, symbols and
        // doubled spaces. A name left empty falls back to the type.
        assertTrue(run("kill ender_dragon w 0 0 0", "kill wither w 0 0 0", "kill zombie w 0 0 0 §cBig  Bob!",
                "kill zombie w 0 0 0 !?!").endsWith("""
                Console command: give w 0 0 0 10 Ender Dragon
                Console command: give w 0 0 0 10 Wither Boss
                Console command: give w 0 0 0 10 Big Bob
                Console command: give w 0 0 0 10 zombie
                """));
    }

    @Test
    public void notificationReachesPlayersWithinTheRadiusInTheWorldUnlessOff() throws Exception {
        start(CONFIG + "notification-radius: 10\ndrop-message: '&a{mob} got &6{denomination}'\n");
        // With a radius of 10, the player at distance 10 is told and the one at 11 is not. The
        // player in another world is skipped, and & codes become §.
        assertTrue(run("player near w 10 0 0", "player far w 11 0 0", "player other nether 0 0 0", "kill zombie w 0 0 0")
                .endsWith("10\n[near] §azombie got §610\n"));
        // A second start shares the buffer; with notify-players false, only the console command
        // follows.
        start(CONFIG + "notify-players: false\n");
        assertTrue(run("player off w 0 0 0", "kill zombie w 0 0 0").endsWith("10\n"));
    }

    @Test
    public void mobcashReloadAppliesTheEditedConfigAndOtherwiseShowsTheUsage() throws Exception {
        start(CONFIG);
        // The config is edited after start, so pay proves that reload re-reads the file. The bare
        // mobcash line must print the usage first.
        Files.writeString(configFile().toPath(), CONFIG.replace("give", "pay"));
        assertTrue(run("mobcash", "mobcash reload", "kill zombie w 0 0 0")
                .endsWith("/mobcash reload\nMobCash configuration reloaded.\nConsole command: pay w 0 0 0 10\n"));
    }

    @Test
    public void disableIsLogged() throws Exception {
        start(CONFIG);
        server.stop();
        assertTrue(out.toString("UTF-8").endsWith("[INFO] [MobCash] MobCash has been disabled!\n"));
    }
}

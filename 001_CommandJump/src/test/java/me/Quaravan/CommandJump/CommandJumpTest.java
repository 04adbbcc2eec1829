/*
 * Runs the plug-in through the test server's console and checks the printed lines for joins,
 * clicks, the four jump commands, their 30-second cooldown, the help and a config reload. Each
 * test gets a fresh temporary folder, server and enabled plug-in, and run clears the captured
 * output first, so it returns only what its own lines printed.
 */
package me.Quaravan.CommandJump;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Console;
import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the plug-in in the stand-in server, as the console does, and reads what it prints. */
class CommandJumpTest {
    /**
     * The last line of each jump; the loop test swaps Steve for its own player's name.
     */
    private static final String COOLDOWN = "[Steve] You now have a cooldown on all /jump-() commands for 30 seconds!";

    @TempDir
    File folder;
    /**
     * Collects every printed line; the PrintStream flushes on each println, so a read sees the
     * lines at once.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;
    private Console console;

    @BeforeEach
    void start() throws Exception {
        server = new Server(folder, new PrintStream(output, true));
        server.load(getClass().getClassLoader());
        console = new Console(server);
    }

    /**
     * Feeds each line to the console in order, then splits what was printed into lines.
     */
    private List<String> run(String... lines) throws Exception {
        output.reset();
        for (String line : lines) {
            console.handle(line);
        }
        return output.toString().lines().toList();
    }

    @Test
    void enableLogsAndWritesTheDefaultConfig() throws Exception {
        String config = Files.readString(new File(folder, "plugins/CommandJump/config.yml").toPath());
        assertTrue(output.toString().contains("[INFO] [CommandJump] CommandJump version 1.0 is enabled!"));
        assertTrue(config.contains("jumpheight: low") && config.contains("jumpextrememsg: "));
    }

    @Test
    void disableLogsTwoLines() {
        output.reset();
        // Cleared first so that only the two lines printed by onDisable remain.
        server.stop();
        assertEquals(List.of("[INFO] [CommandJump]  The CommandJump plugin is now disabled.",
                "[INFO] [CommandJump]  This plugin is made by: Jumpdev (Jumpdev99)"), output.toString().lines().toList());
    }

    @Test
    void quitTakesTheFeatherSoARejoinHoldsOne() throws Exception {
        assertEquals(List.of("[Steve] FEATHER x1 \"Jump Tool\""), run("join Steve", "Steve inventory"));
        // The inventory is kept by name across a quit, so a single feather after rejoining shows
        // that the quit took the first one away.
        assertEquals(List.of("[Steve] FEATHER x1 \"Jump Tool\""), run("quit Steve", "join Steve", "Steve inventory"));
    }

    @Test
    void aRightClickWithTheFeatherJumpsByTheConfiguredHeight() throws Exception {
        assertEquals(List.of(), run("join Steve", "Steve click LEFT_CLICK_AIR", "Steve click LEFT_CLICK_BLOCK"));
        // Each jump sets the velocity twice: 8.0 upward first, then the height's speed, 2.1 for
        // the configured low.
        assertEquals(List.of("[Steve] velocity 0.0, 8.0, 0.0", "[Steve] velocity 0.0, 2.1, 0.0", "[Steve] You jumped low!",
                COOLDOWN), run("Steve click RIGHT_CLICK_BLOCK"));
        assertTrue(run("join Alex", "Alex click RIGHT_CLICK_AIR").contains("[Alex] velocity 0.0, 2.1, 0.0"));
    }

    @Test
    void eachJumpCommandSetsItsVelocityAndMessage() throws Exception {
        // Each pair is a command's height and its expected upward speed; a new player for each
        // height keeps the cooldown of an earlier jump out of the way.
        String[][] jumps = {{"low", "2.1"}, {"normal", "3.1"}, {"high", "6.5"}, {"extreme", "7.8"}};
        for (String[] jump : jumps) {
            List<String> lines = run("join " + jump[0], jump[0] + " /jump-" + jump[0]);
            assertEquals(List.of("[" + jump[0] + "] velocity 0.0, 8.0, 0.0", "[" + jump[0] + "] velocity 0.0, " + jump[1] + ", 0.0",
                    "[" + jump[0] + "] You jumped " + jump[0] + "!", COOLDOWN.replace("Steve", jump[0])), lines);
        }
    }

    @Test
    void aJumpBlocksEveryJumpCommandFor30Seconds() throws Exception {
        run("join Steve", "Steve /jump-low");
        assertEquals(List.of(), run("Steve /jump-low", "Steve /jump-normal", "Steve /jump-high", "Steve /jump-extreme"));
        // Half a second past the cooldown; the release line comes without any command, so it is
        // read straight from the output that run cleared.
        Thread.sleep(30500);
        assertEquals(List.of("[Steve] You now may use the /jump commands again!"), output.toString().lines().toList());
        assertTrue(run("Steve /jump-high").contains("[Steve] velocity 0.0, 6.5, 0.0"));
    }

    @Test
    void jumpShowsTheHelp() throws Exception {
        // Joining prints nothing, so all eight lines are help, ending at index 7 with /cjreload.
        List<String> help = run("join Steve", "Steve /jump");
        assertEquals(8, help.size());
        assertEquals("[Steve] /cjreload - Reloads the CommandJump plugin!", help.get(7));
    }

    @Test
    void cjreloadReadsAnEditedMessage() throws Exception {
        File config = new File(folder, "plugins/CommandJump/config.yml");
        Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("You jumped low!", "Up you go!"));
        assertEquals("[Steve] The CommandJump config is reloaded!", run("join Steve", "Steve /cjreload").get(0));
        assertTrue(run("Steve /jump-low").contains("[Steve] Up you go!"));
    }
}

/*
 * Runs the plug-in through the test server's console and checks what each player is sent: the jump
 * tool on join, each height's permission, help and usage replies, the stored tool toggle and a
 * per-player 30-second cooldown. In a join line the word op makes an operator and every other word
 * becomes a permission. Each test starts on a fresh temporary folder, server and enabled plug-in.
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
     * Its leading space is the one print adds after "[name]", so "[Alex]" + NO_PERMISSION is a
     * whole printed line.
     */
    private static final String NO_PERMISSION = " [Commandjump]: You don't have the permission to do this!";
    private static final String USAGE = " /jump [low|normal|high|extreme|toggletool]";
    /**
     * The item's printed form: type, amount, then the meta's quoted name and lore list.
     */
    private static final String TOOL = " FEATHER x1 \"Jump Tool\" lore [Click to jump]";

    @TempDir
    File folder;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;
    private Console console;

    @BeforeEach
    void start() throws Exception {
        server = new Server(folder, new PrintStream(output, true));
        server.load(getClass().getClassLoader());
        console = new Console(server);
    }

    private List<String> run(String... lines) throws Exception {
        output.reset();
        for (String line : lines) {
            console.handle(line);
        }
        return output.toString().lines().toList();
    }

    private String config() throws Exception {
        return Files.readString(new File(folder, "plugins/CommandJump/config.yml").toPath());
    }

    /**
     * The four lines of a jump; for example jump("a", "2.1", "low") is the reply to /jump low from
     * a player named a who has cj.low.
     */
    private static List<String> jump(String name, String speed, String height) {
        return List.of("[" + name + "] velocity 0.0, 8.0, 0.0", "[" + name + "] velocity 0.0, " + speed + ", 0.0",
                "[" + name + "] [Commandjump]: You jumped " + height + "!",
                "[" + name + "] [Commandjump]: You now have a cooldown on /jump for 30 seconds!");
    }

    @Test
    void enableLogsAndWritesTheDefaultConfig() throws Exception {
        assertTrue(output.toString().contains("[INFO] [CommandJump] CommandJump version 2.0 is enabled!"));
        assertTrue(config().contains("feather: true") && config().contains("useagain: "));
    }

    @Test
    void disableLogsTwoLines() {
        output.reset();
        server.stop();
        assertEquals(List.of("[INFO] [CommandJump]  The CommandJump plugin is now disabled.",
                "[INFO] [CommandJump]  This plugin is made by: Alex Sample (asample42)"), output.toString().lines().toList());
    }

    @Test
    void joinHandsTheToolOnlyWithPermission() throws Exception {
        // Op, cj.get and cj.admin each hand out the tool; the quit ending each round takes it
        // back, so the kept inventory shows one tool every time.
        for (String permission : List.of("op", "cj.get", "cj.admin")) {
            assertEquals(List.of("[Steve] [Commandjump]: You did get the jump tool!", "[Steve]" + TOOL),
                    run("join Steve " + permission, "Steve inventory", "quit Steve"));
        }
        // With only cj.help and cj.low, the join sends the no-permission line and the inventory
        // prints nothing, as every slot is empty.
        assertEquals(List.of("[Alex]" + NO_PERMISSION), run("join Alex cj.help cj.low", "Alex inventory"));
    }

    @Test
    void quitTakesTheToolSoARejoinHoldsOne() throws Exception {
        run("join Steve op", "quit Steve");
        assertEquals(List.of("[Steve] [Commandjump]: You did get the jump tool!", "[Steve]" + TOOL),
                run("join Steve op", "Steve inventory"));
    }

    @Test
    void toggletoolNeedsAdminAndDecidesTheNextJoin() throws Exception {
        run("join Op op", "join Admin cj.admin");
        // Op alone may not toggle; it gets only the usage.
        assertEquals(List.of("[Op]" + USAGE), run("Op /jump toggletool"));
        // Once the tool is disabled, an op who joins later is told it was not given; toggling
        // again turns it back on for the next join.
        assertEquals(List.of("[Admin] [Commandjump]: You have disabled the jump tool!",
                "[Steve] [Commandjump]: You didn't get the jump tool!"), run("Admin /jump toggletool", "join Steve op"));
        assertTrue(config().contains("feather: false"));
        assertEquals(List.of("[Admin] [Commandjump]: You have enabled the jump tool!",
                "[Bob] [Commandjump]: You did get the jump tool!"), run("Admin /jump toggletool", "join Bob op"));
    }

    @Test
    void aRightClickWithTheJumpToolJumpsByTheConfiguredHeight() throws Exception {
        run("join Steve cj.admin", "join Alex cj.get cj.low", "join Bob cj.low");
        // Left clicks print nothing, and neither does Bob's right click, since Bob joined with
        // cj.low alone and so holds no tool.
        assertEquals(List.of(), run("Steve click LEFT_CLICK_AIR", "Steve click LEFT_CLICK_BLOCK", "Bob click RIGHT_CLICK_AIR"));
        // Both jump at low, 2.1, whether the click hits air or a block.
        assertEquals(jump("Steve", "2.1", "low"), run("Steve click RIGHT_CLICK_AIR"));
        assertEquals(jump("Alex", "2.1", "low"), run("Alex click RIGHT_CLICK_BLOCK"));
    }

    @Test
    void eachHeightJumpsWithItsPermissionAdminOrOp() throws Exception {
        // Each player has one right: a and b their height's own permission, c cj.admin and d op.
        run("join a cj.low", "join b cj.normal", "join c cj.admin", "join d op");
        assertEquals(jump("a", "2.1", "low"), run("a /jump low"));
        assertEquals(jump("b", "3.1", "normal"), run("b /jump normal"));
        assertEquals(jump("c", "6.5", "high"), run("c /jump high"));
        assertEquals(jump("d", "7.8", "extreme"), run("d /jump extreme"));
    }

    @Test
    void jumpAloneShowsTheHelpOnlyWithPermission() throws Exception {
        // With cj.help but not cj.get, the join's no-permission line comes first, so the help runs
        // from index 1 and its /jump line is at index 7.
        List<String> help = run("join a cj.help", "a /jump");
        assertEquals(List.of("[a] CommandJump: Jump Command Help", "[a] /jump - Shows you this help messages!"),
                List.of(help.get(1), help.get(7)));
        assertEquals(List.of("[b]" + NO_PERMISSION, "[b]" + NO_PERMISSION), run("join b cj.low", "b /jump"));
    }

    @Test
    void aJumpWithoutItsPermissionOrAnyOtherWordShowsTheUsage() throws Exception {
        run("join a cj.low cj.help cj.get");
        // A height without its permission gives the no-permission line and then the usage; a word
        // such as fly gives the usage alone.
        assertEquals(List.of("[a]" + NO_PERMISSION, "[a]" + USAGE), run("a /jump extreme"));
        assertEquals(List.of("[a]" + USAGE), run("a /jump fly"));
    }

    @Test
    void twoPlayersAMomentApartAreEachFreedAfterTheirOwn30Seconds() throws Exception {
        // Timeline: a jumps at 0 s and b at about 2 s, so a is freed near 30 s and b near 32 s; at
        // 31 s b is still blocked, and at 33 s b may jump. While blocked, /jump low replies with
        // the usage.
        run("join a cj.low", "join b cj.low", "a /jump low");
        Thread.sleep(2000);
        run("b /jump low");
        assertEquals(List.of("[a]" + USAGE, "[b]" + USAGE), run("a /jump low", "b /jump low"));
        output.reset();
        Thread.sleep(29000);
        assertEquals(List.of("[a] [Commandjump]: You now may use /jump again!"), output.toString().lines().toList());
        assertEquals(List.of("[b]" + USAGE), run("b /jump low"));
        assertTrue(run("a /jump low").contains("[a] velocity 0.0, 2.1, 0.0"));
        output.reset();
        Thread.sleep(2000);
        assertEquals(List.of("[b] [Commandjump]: You now may use /jump again!"), output.toString().lines().toList());
        assertTrue(run("b /jump low").contains("[b] velocity 0.0, 2.1, 0.0"));
    }
}

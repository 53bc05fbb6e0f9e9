/*
 * Base of the tests. Before each test it captures System.out, starts the server on a temporary
 * folder and joins Op as operator; after each it stops the server and restores the console. Tests
 * act only through text lines given to run.
 */
package dev.galrovex.zyelevators;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * The stand-in server with the plug-in on a temporary data folder and the operator Op online.
 */
abstract class ServerTest {

    static final String NONE = "[Op action bar] No elevator in that direction.\n";
    /**
     * A 3 by 3 crafting grid in reading order: eight white wool around an ender pearl.
     */
    static final String GRID = " white_wool".repeat(4) + " ender_pearl" + " white_wool".repeat(4);

    @TempDir
    File folder;
    Server server;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream console = System.out;
    /**
     * How much of the captured output printed() has already returned.
     */
    private int read;

    @BeforeEach
    void start() throws Exception {
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        server = new Server(folder);
        server.start();
        server.run("join Op op");
    }

    @AfterEach
    void stop() {
        server.stop();
        System.setOut(console);
    }

    String printed() {
        String all = out.toString(StandardCharsets.UTF_8);
        String fresh = all.substring(read);
        read = all.length();
        return fresh;
    }

    String run(String... lines) {
        // Drops output left from earlier steps, so the result holds only what these lines printed.
        printed();
        for (String line : lines) {
            server.run(line);
        }
        return printed();
    }

    static String arrived(int y) {
        return "Op teleported to world 0.5 " + y + ".0 0.5\n";
    }

    void expect(String start, String... lines) {
        String printed = run(lines);
        assertTrue(printed.startsWith(start), printed);
    }

    // Op places an elevator at each height, at x 0, z 0.
    void place(String block, int... heights) {
        // One give covers all heights; each place then uses the first stack, so that stack must be
        // first in the inventory.
        run("zyelevators give Op " + block + " " + heights.length);
        for (int y : heights) {
            run("Op place 0 " + y + " 0");
        }
    }

    String configure(String yaml) throws IOException {
        // Replaces the whole file, so settings from an earlier call are gone unless repeated.
        Files.writeString(folder.toPath().resolve("ZyElevators/config.yml"), yaml);
        return run("zyelevators reload");
    }
}

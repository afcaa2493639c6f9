/*
 * Base class for the game tests. Before each test it clears the config file, starts an ExampleHost
 * that prints into one buffer, and reloads the config so that defaults are written. run and config
 * then return only what their own batch of host lines printed.
 */
package dev.eml.compat;

import dev.eml.compat.config.EmlCompatConfig;

import host.ExampleHost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test gets a game started through the example host, with the default config; {@link #run} follows host lines
 * and returns what they printed. The mods load once per test class (each has its own JVM), a server starts per test.
 */
abstract class GameTest {

    /**
     * The directory is static and so shared by every test in the class, which is why startGame
     * deletes the config file each time.
     */
    @TempDir
    static Path gameDir;
    ExampleHost host;
    /**
     * Takes all of the host's output. run resets it first, so each call returns only its own
     * lines.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    /** The mods beside this one: CC:Tweaked and Immersive Aircraft. */
    String[] presentMods() {
        return new String[]{"computercraft", "immersive_aircraft"};
    }

    @BeforeEach
    void startGame() throws Exception {
        // Without this, values written by an earlier test's config call would be reloaded and
        // would carry over into the next test.
        Files.deleteIfExists(gameDir.resolve("config/emlcompat.json5"));
        host = new ExampleHost(new PrintStream(printed, true, StandardCharsets.UTF_8), gameDir, presentMods());
        // Runs after the host exists and before any line is handled, so every test starts from the
        // defaults.
        EmlCompatConfig.reload();
    }

    @AfterEach
    void stopGame() {
        host.close();
    }

    String run(String... lines) throws Exception {
        printed.reset();
        for (String line : lines) host.handle(line);
        return printed.toString(StandardCharsets.UTF_8);
    }

    /** Writes the config file and reloads it, returning what the command printed. */
    String config(String json5) throws Exception {
        Files.writeString(gameDir.resolve("config/emlcompat.json5"), json5);
        return run("/emlcompat reload");
    }

    static int count(String text, String part) {
        // The limit -1 keeps trailing empty pieces, and quote makes part literal. For example,
        // count("a\n  b\n  ", "\n  ") splits into "a", "b" and "", which gives 3 pieces minus 1,
        // or 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }
}

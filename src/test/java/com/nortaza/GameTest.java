package com.nortaza;

import java.nio.file.Path;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.io.TempDir;

/** Plays the console on a fresh world folder, one line at a time as a player types them. */
abstract class GameTest {
    @TempDir
    Path dir;

    /**
     * Every game in one test shares the temp folder, so a second Main loads the world the first
     * one saved.
     */
    Main game(String... lines) throws Exception {
        Main main = new Main(dir, false);
        for (String line : lines) main.line(line);
        return main;
    }

    static String last(Main main) {
        return main.out.get(main.out.size() - 1);
    }
}

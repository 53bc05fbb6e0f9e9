/*
 * Checks the plugin's life cycle on the test server: files written on enable, recipes added,
 * replaced on reload and removed on stop, crafting limited by permission, fallbacks for bad
 * settings and the choice of language file.
 */
package dev.galrovex.zyelevators;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class PluginTest extends ServerTest {

    @Test
    void enableWritesTheDefaultFilesAndAddsRecipesThatReloadReplacesAndStopRemoves() throws Exception {
        // Nothing has been read yet, so this is all output since the start, and enabling printed
        // the recipe first.
        assertTrue(printed().startsWith("recipe added zyelevators:elevator_white_wool\n"));
        for (String path : new String[] {"config.yml", "lang/en.yml", "lang/es.yml"}) {
            assertTrue(new File(folder, "ZyElevators/" + path).isFile(), path);
        }
        String recipes = "zyelevators:elevator_stone\nrecipe %s zyelevators:elevator_white_wool\n";
        configure("elevator:\n  blocks: [WHITE_WOOL, STONE]\n");
        // configure has already reloaded once; this second reload removes both recipes and adds
        // both again, stone before wool.
        expect("recipe removed " + recipes.formatted("removed")
                + "recipe added " + recipes.formatted("added"), "zyelevators reload");
        expect("Op crafts 1 STONE", "Op craft" + GRID.replace("white_wool", "stone"));
        server.stop();
        assertEquals("recipe removed " + recipes.formatted("removed"), printed());
    }

    @Test
    void eightElevatorBlocksAroundTheCentreCraftElevatorsForThoseAllowed() {
        // Joining discovers the recipe for a player with zyelevators.craft; Alex, denied it, is
        // told of none and crafts nothing.
        assertEquals("Steve joined\nSteve discovered [zyelevators:elevator_white_wool]\n",
                run("join Steve"));
        expect("Steve crafts 1 WHITE_WOOL \"block.minecraft.white_wool Elevator\"", "Steve craft" + GRID);
        assertEquals("Steve crafts nothing\n", run("Steve craft" + GRID.replace("ender_pearl", "stone")));
        assertEquals("Alex joined\nAlex crafts nothing\n",
                run("deny Alex zyelevators.craft", "join Alex", "Alex craft" + GRID));
    }

    @Test
    void invalidSettingsFallBackWithAWarningAndNumbersAreConvertedOrClamped() throws Exception {
        String printed = configure("""
                elevator: {blocks: [TORCH, NOTHING], cooldown: 2.5, max-distance: 1}
                crafting: {center: WATER, amount: 100}
                effects: {sound: {key: Not A Key}, particles: {up-color: '#GG0000'}}
                """);
        // Six warnings for this file. The lines below show the results: 64 crafted from an amount
        // of 100, a two-block trip despite max-distance 1, the default sound and up colour, and a
        // wait reading 2.
        assertEquals(6, printed.split("WARNING").length - 1, printed);
        expect("Op crafts 64 WHITE_WOOL", "Op craft" + GRID);
        place("white_wool", 63, 65);
        run("join Steve");
        assertTrue(run("Steve jump").endsWith(
                "teleport at world 0.5 66.2 0.5 volume 0.5 pitch 1.2\nparticles 484 DUST #00FF00\n"));
        expect("[Steve action bar] Wait 2.", "Steve sneak");
    }

    @Test
    void messagesFollowTheLanguageAndFallBackToEnglish() throws Exception {
        configure("language: es\n");
        assertEquals("[CONSOLE] [Ascensores] No hay ningún jugador conectado llamado Bob.\n",
                run("zyelevators give Bob"));
        Files.writeString(folder.toPath().resolve("ZyElevators/lang/en.yml"), "prefix: ''\n");
        assertTrue(configure("language: fr\n")
                .startsWith("[ZyElevators] WARNING: lang/fr.yml not found, using English.\n"));
        // The prefix now comes from the edited English file and is empty, yet the message text is
        // still found.
        assertEquals("[CONSOLE] No online player is called Bob.\n", run("zyelevators give Bob"));
    }
}

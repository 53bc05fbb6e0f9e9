/*
 * Checks elevator travel end to end: each test gives Op elevator items, places them in the column
 * x 0, z 0, sends jump or sneak lines and compares what is printed. Op starts standing on y 63,
 * and a trip to an elevator at y ends at y + 1, so elevators at 63 and 70 turn a jump into
 * arrived(71).
 */
package dev.galrovex.zyelevators;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class ElevatorTest extends ServerTest {

    @Test
    void jumpGoesUpAndSneakGoesDownToTheNextPlacedElevatorButNotToAPlainBlock() {
        place("white_wool", 63);
        Bukkit.getPlayerExact("Op").getInventory().addItem(new ItemStack(Material.WHITE_WOOL, 1));
        // Op's only stack is now plain wool, so this block has an elevator's type but no mark, and
        // both trips pass over it.
        run("Op place 0 66 0");
        place("white_wool", 70, 80);
        expect(arrived(71), "Op jump");
        expect(arrived(64), "Op sneak");
    }

    @Test
    void breakingDropsTheElevatorItemAndExplosionsSpareElevatorsOnlyWhenExplosionProof() throws Exception {
        place("white_wool", 63, 70, 75);
        // The elevator item drops inside the break event, before the server prints the break, and
        // the block's own drop never comes.
        String broke = run("Op break 0 75 0");
        assertTrue(broke.startsWith("drop 1 WHITE_WOOL \"block.minecraft.white_wool Elevator\"")
                && broke.endsWith("broke WHITE_WOOL at world 0.0 75.0 0.0\n"), broke);
        // Radius 1 around 0 70 0 holds the elevator and the stone; explosion-proof takes the
        // elevator out, so one block goes and the jump still reaches 71.
        expect("explosion destroyed 1 blocks\n" + arrived(71),
                "setblock 1 70 0 stone", "explode 0 70 0 1", "Op jump");
        run("Op sneak");
        configure("elevator:\n  explosion-proof: false\n");
        expect("explosion destroyed 1 blocks\n", "explode 0 70 0 1 block");
        // Wool put back where an elevator was is no elevator.
        assertEquals(NONE, run("setblock 0 70 0 white_wool", "setblock 0 75 0 white_wool", "Op jump"));
    }

    @Test
    void theSearchSkipsUnsafeOtherAndStaleElevatorsAndStopsPastTheMaxDistance() throws Exception {
        String blocks = "elevator:\n  blocks: [WHITE_WOOL, STONE]\n";
        configure(blocks + "  max-distance: 12\n");
        place("white_wool", 63, 66, 69, 75, 78, 90);
        place("stone", 72);
        // Trace from 63: 66 is blocked by the stone at 67, 69 by the water at 70, and 72 is stone,
        // not the wool Op stands on, so 75 is the first match.
        expect(arrived(76),
                "setblock 0 67 0 stone", "setblock 0 70 0 water", "setblock 0 80 0 lava", "Op jump");
        // From 75, 78 is unsafe under the lava at 80, and 90 is 15 away, beyond 12.
        assertEquals(NONE, run("Op jump"));
        assertTrue(run("Op tp 0.5 91 0.5", "Op sneak", "Op tp 0.5 76 0.5").contains(NONE));
        // The mark under the torch is dropped, so wool put back there is no elevator.
        assertEquals(NONE + NONE,
                run("setblock 0 63 0 torch", "Op sneak", "setblock 0 63 0 white_wool", "Op sneak"));
        configure(blocks + "  same-block-only: false\n  safe-destination: false\n");
        expect(arrived(79), "Op jump");
        expect(arrived(76) + arrived(73), "Op tp 0.5 76 0.5", "Op sneak");
    }

    @Test
    void useIsRefusedInDisabledWorldsWithoutPermissionDuringTheCooldownAndWhenTurnedOff() throws Exception {
        place("white_wool", 63, 70);
        run("deny Steve zyelevators.use", "join Steve", "join Alex", "Op jump");
        assertEquals("", run("Steve jump"));
        expect("Alex teleported", "Alex jump");
        expect("[Alex action bar] Wait ", "Alex sneak");
        expect("Op teleported", "Op sneak");
        configure("elevator:\n  disabled-worlds: [WORLD]\n");
        assertEquals("", run("Op jump"));
        configure("elevator:\n  jump-to-go-up: false\n  sneak-to-go-down: false\n");
        assertEquals("", run("Op jump", "Op sneak"));
    }

    @Test
    void arrivalPlaysTheSoundAndDrawsAnArrowInTheColourOfTheDirection() throws Exception {
        place("white_wool", 63, 70);
        assertTrue(run("Op jump").endsWith("sound minecraft:entity.enderman.teleport at world 0.5 71.2"
                + " 0.5 volume 0.5 pitch 1.2\nparticles 484 DUST #00FF00\n"));
        assertTrue(run("Op sneak").endsWith("particles 484 DUST #FF0000\n"));
        configure("effects:\n  sound:\n    enabled: false\n  particles:\n    enabled: false\n");
        assertEquals(arrived(71), run("Op jump"));
    }

    @Test
    void marksAtNegativeHeightsAndInNegativeChunksStayInTheirOwnColumn() {
        // Block x -3 lies in chunk -1 and x 13 in chunk 0, both at local x 13; z -17 and z -1 both
        // give local z 15, in chunks -2 and -1. The jump from -64 must pass the plain wool at -60
        // and these look-alike marks and reach -50.
        run("zyelevators give Op white_wool 5", "Op place -3 -64 -17", "Op place -4 -60 -17",
                "Op place 13 -58 -17", "Op place -3 -58 -1", "Op place -3 -50 -17",
                "setblock -3 -60 -17 white_wool", "Op tp -2.5 -63 -16.5");
        expect("Op teleported to world -2.5 -49.0 -16.5\n", "Op jump");
    }
}

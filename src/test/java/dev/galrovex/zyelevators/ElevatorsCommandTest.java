/*
 * Drives /zyelevators from the console and from players and compares the printed replies.
 */
package dev.galrovex.zyelevators;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;

import org.junit.jupiter.api.Test;

class ElevatorsCommandTest extends ServerTest {

    @Test
    void giveAddsElevatorItemsToThePlayerAndDropsWhatDoesNotFit() {
        run("join Steve");
        // The lower-case name still finds Steve, and the block shows as its translation key.
        assertEquals("[Op] [Elevators] Gave 3 block.minecraft.white_wool elevators to Steve.\n",
                run("Op /zyelevators give steve white_wool 3"));
        expect("3 WHITE_WOOL \"block.minecraft.white_wool Elevator\"", "inv Steve");
        // 35 more fill the stand-in's 36 slots.
        run(Collections.nCopies(35, "zyelevators give Steve").toArray(String[]::new));
        // With every slot taken, the next item comes back from the inventory and drops at Steve's
        // feet.
        expect("drop 1 WHITE_WOOL", "zyelevators give Steve");
    }

    @Test
    void mistakesGiveNothingAndNoOrAnUnknownSubcommandShowsTheUsage() {
        String says = "[CONSOLE] [Elevators] ";
        String amount = says + "The amount must be a whole number from 1 to 64, not ";
        String usage = "[CONSOLE] /zyelevators give <player> [block] [amount] - give elevators\n"
                + "[CONSOLE] /zyelevators reload - reload the files\n";
        run("join Steve");
        // The console may do everything, so its replies come from the arguments: stone is real but
        // not configured, 65 is over the limit and x reads as 0. Steve lacks both permissions and
        // gets nothing, and an empty or unknown subcommand prints the two usage lines.
        assertEquals(says + "No online player is called Bob.\n" + says + "stone is not an elevator block.\n"
                + amount + "65.\n" + amount + "x.\n"
                + "[Steve] [Elevators] You don't have permission to do that.\n".repeat(2) + usage + usage,
                run("zyelevators give Bob", "zyelevators give Steve stone",
                        "zyelevators give Steve white_wool 65", "zyelevators give Steve white_wool x",
                        "Steve /zyelevators give Steve",
                        "Steve /zyelevators reload", "inv Steve", "zyelevators", "zyelevators what"));
    }

    @Test
    void completionsFollowPermissionsAndWhatIsTyped() {
        run("join Steve");
        // R matches reload regardless of case, the trailing space lists every online player, and
        // Steve may use neither subcommand.
        assertEquals("completions [reload]\ncompletions [Op, Steve]\ncompletions [white_wool]\n"
                + "completions []\n", run("Op tab zyelevators R", "Op tab zyelevators give ",
                        "Op tab zyelevators give Steve W", "Steve tab zyelevators "));
    }
}

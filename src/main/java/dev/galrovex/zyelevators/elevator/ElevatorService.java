/*
 * Decides whether a block is an elevator and finds the next elevator above or below in the same
 * column. A block counts only when its type is a configured elevator block and the store has
 * marked its position. findDestination walks the column's marked heights nearest first, and usable
 * tests each candidate against the type, matching and headroom rules, dropping any mark whose
 * block no longer has an elevator type.
 */
package dev.galrovex.zyelevators.elevator;

import dev.galrovex.zyelevators.config.Settings;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

public final class ElevatorService {

    private final ElevatorStore store;

    public ElevatorService(ElevatorStore store) {
        this.store = store;
    }

    public ElevatorStore store() {
        return store;
    }

    public boolean isElevator(Block block, Settings settings) {
        return block != null && settings.isElevatorBlock(block.getType()) && store.isMarked(block);
    }

    /**
     * Returns null when nothing usable lies in range. Example: from y 10, with marks at -5, 10, 30
     * and 80 and a max-distance of 64, going up tries 30 first and, if that fails, stops at 80
     * because it is 70 blocks away; going down tries -5, which is 15 blocks away.
     */
    public Block findDestination(Block from, boolean up, Settings settings) {
        int[] levels = store.columnLevels(from);
        World world = from.getWorld();
        int fromY = from.getY();

        if (up) {
            for (int y : levels) {
                if (y <= fromY) {
                    continue;
                }
                if (y - fromY > settings.maxDistance()) {
                    // Levels are sorted, so every later level is even farther away and the search
                    // can end here.
                    return null;
                }
                Block candidate = usable(world.getBlockAt(from.getX(), y, from.getZ()),
                        from.getType(), settings);
                if (candidate != null) {
                    return candidate;
                }
            }
        } else {
            // Walked from the top so that the nearest level below is tried first.
            for (int i = levels.length - 1; i >= 0; i--) {
                int y = levels[i];
                if (y >= fromY) {
                    continue;
                }
                if (fromY - y > settings.maxDistance()) {
                    return null;
                }
                Block candidate = usable(world.getBlockAt(from.getX(), y, from.getZ()),
                        from.getType(), settings);
                if (candidate != null) {
                    return candidate;
                }
            }
        }
        return null;
    }

    private Block usable(Block candidate, Material fromType, Settings settings) {
        Material type = candidate.getType();
        if (!settings.isElevatorBlock(type)) {
            // The block at this marked position no longer has an elevator type, so the stale mark
            // is removed as soon as it is found.
            store.unmark(candidate);
            return null;
        }
        if (settings.sameBlockOnly() && type != fromType) {
            return null;
        }
        // Two free blocks above the target leave room for a player to stand.
        if (settings.safeDestination() && (!isFree(candidate.getRelative(BlockFace.UP))
                || !isFree(candidate.getRelative(0, 2, 0)))) {
            return null;
        }
        return candidate;
    }

    private static boolean isFree(Block block) {
        Material type = block.getType();
        // Water and lava are not solid, so they are excluded explicitly.
        return !type.isSolid() && type != Material.LAVA && type != Material.WATER;
    }
}

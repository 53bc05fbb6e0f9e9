/*
 * Keeps elevator marks in step with the world through the store of ElevatorService. Placing an
 * elevator item of a configured type marks the block, and breaking or blowing up a block the
 * service counts as an elevator removes the mark, so a block later put in that spot is plain.
 * Breaking also swaps the block's own drop for one elevator item of its type.
 */
package dev.galrovex.zyelevators.listener;

import dev.galrovex.zyelevators.ZyElevators;
import dev.galrovex.zyelevators.config.Settings;
import dev.galrovex.zyelevators.elevator.ElevatorItems;
import dev.galrovex.zyelevators.elevator.ElevatorService;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityExplodeEvent;

public final class BlockListener implements Listener {

    private final ZyElevators plugin;
    private final ElevatorService elevators;
    private final ElevatorItems items;

    public BlockListener(ZyElevators plugin, ElevatorService elevators, ElevatorItems items) {
        this.plugin = plugin;
        this.elevators = elevators;
        this.items = items;
    }

    // A plain block of an elevator type stays plain.
    @EventHandler(ignoreCancelled = true)
    public void onPlace(BlockPlaceEvent event) {
        Block block = event.getBlockPlaced();
        // An elevator item whose block type is no longer configured places a plain block.
        if (items.isElevator(event.getItemInHand()) && plugin.settings().isElevatorBlock(block.getType())) {
            elevators.store().mark(block);
        }
    }

    // The elevator item replaces the block's own drop, so it can be placed again.
    @EventHandler(ignoreCancelled = true)
    public void onBreak(BlockBreakEvent event) {
        Block block = event.getBlock();
        if (!elevators.isElevator(block, plugin.settings())) {
            return;
        }
        elevators.store().unmark(block);
        // When drops are off, the mark is still removed but no item appears.
        if (event.isDropItems()) {
            event.setDropItems(false);
            block.getWorld().dropItemNaturally(block.getLocation(), items.create(block.getType(), 1));
        }
    }

    /**
     * Cancelled explosions are skipped, so their elevators keep their marks.
     */
    @EventHandler(ignoreCancelled = true)
    public void onEntityExplode(EntityExplodeEvent event) {
        explode(event.blockList());
    }

    @EventHandler(ignoreCancelled = true)
    public void onBlockExplode(BlockExplodeEvent event) {
        explode(event.blockList());
    }

    // Explosion-proof elevators are taken out of the list; others leave no stale mark behind.
    private void explode(List<Block> blocks) {
        Settings settings = plugin.settings();
        if (settings.explosionProof()) {
            // Only the elevators leave the list; every other block in it still blows up.
            blocks.removeIf(block -> elevators.isElevator(block, settings));
        } else {
            blocks.stream().filter(block -> elevators.isElevator(block, settings))
                    .forEach(elevators.store()::unmark);
        }
    }
}

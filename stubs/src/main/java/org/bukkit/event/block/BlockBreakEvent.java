// Paper API stand-in.
package org.bukkit.event.block;

import org.bukkit.block.Block;

/**
 * Carries no player, experience or cancel flag, unlike Bukkit's event.
 */
public final class BlockBreakEvent {

    private final Block block;
    private boolean dropItems = true;

    public BlockBreakEvent(Block block) {
        this.block = block;
    }

    public Block getBlock() { return block; }

    public boolean isDropItems() { return dropItems; }

    public void setDropItems(boolean dropItems) { this.dropItems = dropItems; }
}

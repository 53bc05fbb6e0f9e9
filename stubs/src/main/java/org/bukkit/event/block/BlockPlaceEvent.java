// Paper API stand-in.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

/**
 * Carries no player, hand or cancel flag, unlike Bukkit's event.
 */
public record BlockPlaceEvent(Block getBlockPlaced, ItemStack getItemInHand) {
}

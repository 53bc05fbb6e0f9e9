// Paper API stand-in.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

/**
 * Holds only the player, with no top or bottom inventory.
 */
public record InventoryView(Player getPlayer) {
}

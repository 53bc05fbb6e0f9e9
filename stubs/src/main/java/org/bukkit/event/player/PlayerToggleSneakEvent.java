// Paper API stand-in.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Cannot be cancelled, unlike Bukkit's event.
 */
public record PlayerToggleSneakEvent(Player getPlayer, boolean isSneaking) {
}

// Paper API stand-in.
package com.destroystokyo.paper.event.player;

import org.bukkit.entity.Player;

/**
 * Only the player is kept, unlike Paper's event, which also carries from and to locations.
 */
public record PlayerJumpEvent(Player getPlayer) {
}

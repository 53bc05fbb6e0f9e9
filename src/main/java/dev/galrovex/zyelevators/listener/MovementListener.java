/*
 * Turns a player's jump or sneak on an elevator block into a teleport to another elevator block
 * above or below, which ElevatorService finds. Both events feed one path that checks the world,
 * the player's permission and a per-player cooldown. It then teleports asynchronously and, if the
 * teleport succeeds, plays a sound and draws a coloured arrow at the destination. The cooldown map
 * is keyed by player UUID, written just before each teleport and cleared when the player quits.
 */
package dev.galrovex.zyelevators.listener;

import com.destroystokyo.paper.event.player.PlayerJumpEvent;

import dev.galrovex.zyelevators.ZyElevators;
import dev.galrovex.zyelevators.config.Settings;
import dev.galrovex.zyelevators.elevator.ElevatorService;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.minimessage.tag.resolver.Placeholder;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.util.Vector;

public final class MovementListener implements Listener {

    /**
     * Sets how long the arrow animation lasts, in ticks. The task runs every 2 ticks and checks
     * the counter before drawing, so it draws at counts 0, 2, ..., 20 (11 frames) and cancels on
     * the next run.
     */
    private static final int ARROW_TICKS = 20;

    private final ZyElevators plugin;
    private final ElevatorService elevators;
    /**
     * Holds the last teleport start time per player, in epoch milliseconds.
     */
    private final Map<UUID, Long> lastUse = new ConcurrentHashMap<>();

    public MovementListener(ZyElevators plugin, ElevatorService elevators) {
        this.plugin = plugin;
        this.elevators = elevators;
    }

    @EventHandler(ignoreCancelled = true)
    public void onJump(PlayerJumpEvent event) {
        if (plugin.settings().jumpToGoUp()) {
            use(event.getPlayer(), true);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onSneak(PlayerToggleSneakEvent event) {
        // Only pressing sneak triggers a move, not releasing it, so one sneak moves at most one
        // floor.
        if (event.isSneaking() && plugin.settings().sneakToGoDown()) {
            use(event.getPlayer(), false);
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        lastUse.remove(event.getPlayer().getUniqueId());
    }

    private void use(Player player, boolean up) {
        Settings settings = plugin.settings();
        if (settings.isDisabledWorld(player.getWorld().getName())) {
            return;
        }
        Block from = standingOn(player, settings);
        if (from == null || !player.hasPermission("zyelevators.use")) {
            return;
        }

        long now = System.currentTimeMillis();
        if (!player.hasPermission("zyelevators.bypass.cooldown")) {
            Long last = lastUse.get(player.getUniqueId());
            // With no earlier use, left is 0 and the check passes. Example: a 1500 ms cooldown
            // with the last use 400 ms ago gives 1100 ms left, shown as "1.1".
            long left = last == null ? 0L : settings.cooldownMillis() - (now - last);
            if (left > 0L) {
                plugin.messages().actionBar(player, "cooldown",
                        Placeholder.unparsed("seconds", String.format(Locale.ROOT, "%.1f", left / 1000.0)));
                return;
            }
        }

        Block destination = elevators.findDestination(from, up, settings);
        if (destination == null) {
            plugin.messages().actionBar(player, "no-destination");
            return;
        }

        Location current = player.getLocation();
        // Aims at the centre of the destination block, one block up, so the player stands on its
        // top face.
        Location target = destination.getLocation().add(0.5, 1.0, 0.5);
        target.setYaw(current.getYaw());
        target.setPitch(current.getPitch());
        // Takes the horizontal facing before teleporting, which orients the arrow's head.
        Vector facing = current.getDirection().setY(0);
        // Records the time before the async teleport finishes, so a second jump while it is still
        // in flight hits the cooldown even if the teleport later fails.
        lastUse.put(player.getUniqueId(), now);
        player.teleportAsync(target).thenAccept(success -> {
            if (success) {
                effects(destination.getLocation(), facing, up, settings);
            }
        });
    }

    private Block standingOn(Player player, Settings settings) {
        Location location = player.getLocation();
        // Probes just under the feet first. A player at y=64.0 on an elevator at y=63 gives
        // y=63.9, so block 63 is found. If that fails, it falls back to the block under the one
        // holding the feet.
        Block below = location.clone().subtract(0, 0.1, 0).getBlock();
        if (elevators.isElevator(below, settings)) return below;
        below = location.getBlock().getRelative(BlockFace.DOWN);
        return elevators.isElevator(below, settings) ? below : null;
    }

    private void effects(Location block, Vector facing, boolean up, Settings settings) {
        World world = block.getWorld();
        if (world == null) {
            return;
        }
        double x = block.getX() + 0.5;
        double y = block.getY() + 1.2;
        double z = block.getZ() + 0.5;
        if (settings.soundEnabled()) {
            Sound sound = Sound.sound(settings.soundKey(), Sound.Source.PLAYER,
                    settings.soundVolume(), settings.soundPitch());
            Bukkit.getRegionScheduler().execute(plugin, block, () -> world.playSound(sound, x, y, z));
        }
        if (!settings.particlesEnabled()) {
            return;
        }

        // Looking straight up or down flattens facing to zero, so +Z is used instead to avoid
        // normalizing a zero vector.
        Vector dir = facing.lengthSquared() == 0.0 ? new Vector(0, 0, 1) : facing.clone().normalize();
        // Crossing a horizontal direction with straight up gives a horizontal vector at right
        // angles, which spreads the arrow-head strokes sideways.
        Vector right = dir.crossProduct(new Vector(0, 1, 0)).normalize();
        Color color = up ? settings.upColor() : settings.downColor();
        Particle.DustOptions dust = new Particle.DustOptions(color, 0.5F);
        final int[] ticks = {0};
        // Draws a vertical line with an arrow head pointing in the travel direction
        Bukkit.getRegionScheduler().runAtFixedRate(plugin, block, task -> {
            if (ticks[0] > ARROW_TICKS) {
                task.cancel();
                return;
            }
            for (double dy = 0.2; dy <= 1.1; dy += 0.05) {
                world.spawnParticle(Particle.DUST, x, y + dy, z, 1, 0, 0, 0, 0.0, dust, true);
            }
            for (double d = 0.0; d <= 0.25; d += 0.02) {
                // Draws two strokes that spread 0.25 to each side. Going up, they start at the top
                // of the shaft and slope down to form a caret. Going down, they start at the
                // bottom and slope up.
                double dy = up ? 1.1 - d : 0.2 + d;
                world.spawnParticle(Particle.DUST, x + right.getX() * d, y + dy, z + right.getZ() * d,
                        1, 0, 0, 0, 0.0, dust, true);
                world.spawnParticle(Particle.DUST, x - right.getX() * d, y + dy, z - right.getZ() * d,
                        1, 0, 0, 0, 0.0, dust, true);
            }
            // Advances by the 2-tick period so the counter tracks elapsed ticks.
            ticks[0] += 2;
        }, 1L, 2L);
    }
}

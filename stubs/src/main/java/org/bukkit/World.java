// Paper API stand-in.
package org.bukkit;

import java.util.*;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.sound.Sound;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * Holds only the blocks set through it, in memory, so every other position reads as air, unlike a
 * Paper world, which has generated terrain.
 */
public final class World implements Audience {

    // Counted, not printed one by one: the server prints the counts after each line.
    final Map<String, Integer> particles = new TreeMap<>();
    final Map<List<Integer>, Material> blocks = new HashMap<>();
    private final Map<List<Integer>, Chunk> chunks = new HashMap<>();
    private final String name;

    World(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

    public Material getType(int x, int y, int z) {
        return blocks.getOrDefault(List.of(x, y, z), Material.AIR);
    }

    public void setType(int x, int y, int z, Material type) {
        if (type.isAir()) {
            blocks.remove(List.of(x, y, z));
        } else {
            blocks.put(List.of(x, y, z), type);
        }
    }

    public Chunk getChunkAt(int x, int z) {
        return chunks.computeIfAbsent(List.of(x, z), key -> new Chunk(new PersistentDataContainer()));
    }

    @Override
    public void playSound(Sound sound, double x, double y, double z) {
        System.out.printf(Locale.ROOT, "sound %s at %s volume %.1f pitch %.1f%n", sound.name().asString(),
                new Location(this, x, y, z), sound.volume(), sound.pitch());
    }

    /**
     * Ignores the position, offsets, speed and force flag and only counts, where Paper shows
     * particles to players.
     */
    public <T> void spawnParticle(Particle particle, double x, double y, double z, int count,
            double offsetX, double offsetY, double offsetZ, double extra, T data, boolean force) {
        particles.merge(particle + (data instanceof Particle.DustOptions dust ? " " + dust.color() : ""),
                count, Integer::sum);
    }

    /**
     * Prints the drop and returns nothing, where Paper spawns an item entity and returns it.
     */
    public void dropItemNaturally(Location location, ItemStack item) {
        System.out.println("drop " + item + " at " + location);
    }
}

/*
 * Records which block positions hold placed elevators by keeping one int array per chunk in the
 * chunk's persistent data container. Each entry packs a block's height with its X/Z position
 * inside the chunk, so a lookup is a scan of that chunk's array. mark keeps entries unique, unmark
 * deletes the array once it is empty, and columnLevels decodes one column for ElevatorService.
 */
package dev.galrovex.zyelevators.elevator;

import java.util.Arrays;

import org.bukkit.Chunk;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.Plugin;

public final class ElevatorStore {

    /** Added to Y so negative heights pack as non-negative values. */
    private static final int Y_OFFSET = 2048;

    private final NamespacedKey key;

    public ElevatorStore(Plugin plugin) {
        this.key = new NamespacedKey(plugin, "elevators");
    }

    public boolean isMarked(Block block) {
        int packed = pack(block);
        // A linear scan; the array holds only the elevators in this one chunk.
        for (int value : read(block.getChunk())) {
            if (value == packed) {
                return true;
            }
        }
        return false;
    }

    public void mark(Block block) {
        Chunk chunk = block.getChunk();
        int[] current = read(chunk);
        int packed = pack(block);
        for (int value : current) {
            if (value == packed) {
                return;
            }
        }
        // Appending keeps the existing order; columnLevels sorts on read, so the order here does
        // not matter.
        int[] updated = Arrays.copyOf(current, current.length + 1);
        updated[current.length] = packed;
        chunk.getPersistentDataContainer().set(key, PersistentDataType.INTEGER_ARRAY, updated);
    }

    public void unmark(Block block) {
        Chunk chunk = block.getChunk();
        int[] current = read(chunk);
        int packed = pack(block);
        int[] updated = Arrays.stream(current).filter(value -> value != packed).toArray();
        if (updated.length == current.length) {
            return;
        }

        PersistentDataContainer pdc = chunk.getPersistentDataContainer();
        if (updated.length == 0) {
            // Removing the key instead of storing an empty array leaves the chunk without the
            // entry at all.
            pdc.remove(key);
        } else {
            pdc.set(key, PersistentDataType.INTEGER_ARRAY, updated);
        }
    }

    /**
     * Y coordinates of every marked block sharing {@code block}'s X/Z column, sorted ascending.
     */
    public int[] columnLevels(Block block) {
        // The low 8 bits of each packed value hold the column, with Z in bits 4-7 and X in bits
        // 0-3.
        int column = (block.getZ() & 15) << 4 | (block.getX() & 15);
        return Arrays.stream(read(block.getChunk()))
                .filter(value -> (value & 0xFF) == column)
                .map(value -> (value >>> 8) - Y_OFFSET)
                .sorted()
                .toArray();
    }

    private int[] read(Chunk chunk) {
        int[] values = chunk.getPersistentDataContainer()
                .get(key, PersistentDataType.INTEGER_ARRAY);
        return values != null ? values : new int[0];
    }

    private static int pack(Block block) {
        // Example: x -3, y -64, z 17 gives x&15 = 13, z&15 = 1 and y+2048 = 1984, so 1984<<8 |
        // 1<<4 | 13 = 507933. Decoding shifts right by 8 and subtracts the offset to get -64 back.
        return (block.getY() + Y_OFFSET) << 8
                | (block.getZ() & 15) << 4
                | (block.getX() & 15);
    }
}

// Paper API stand-in.
package org.bukkit.block;

import org.bukkit.*;

public record Block(World getWorld, int getX, int getY, int getZ) {

    public Material getType() { return getWorld.getType(getX, getY, getZ); }

    public void setType(Material type) { getWorld.setType(getX, getY, getZ, type); }

    public Block getRelative(int dx, int dy, int dz) {
        return new Block(getWorld, getX + dx, getY + dy, getZ + dz);
    }

    /**
     * Applies only the vertical offset, while Bukkit also adds the face's x and z offsets.
     */
    public Block getRelative(BlockFace face) { return getRelative(0, face.modY, 0); }

    public Location getLocation() { return new Location(getWorld, getX, getY, getZ); }

    public Chunk getChunk() { return getWorld.getChunkAt(getX >> 4, getZ >> 4); }
}

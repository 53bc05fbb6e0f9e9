// Paper API stand-in.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR(true, false),
    STONE(true, true),
    WHITE_WOOL(true, true),
    TORCH(true, false),
    WATER(true, false),
    LAVA(true, false),
    ENDER_PEARL(false, false);

    private final boolean block;
    private final boolean solid;

    Material(boolean block, boolean solid) {
        this.block = block;
        this.solid = solid;
    }

    /**
     * Bukkit also turns spaces into underscores; this stub does not.
     */
    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.replaceFirst("^minecraft:", "").toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException exception) {
            return null;
        }
    }

    public boolean isBlock() { return block; }

    public boolean isSolid() { return solid; }

    public boolean isItem() { return this != WATER && this != LAVA; }

    public boolean isAir() { return this == AIR; }

    public NamespacedKey getKey() {
        return new NamespacedKey("minecraft", name().toLowerCase(Locale.ROOT));
    }

    public String translationKey() {
        return (block ? "block" : "item") + ".minecraft." + getKey().getKey();
    }
}

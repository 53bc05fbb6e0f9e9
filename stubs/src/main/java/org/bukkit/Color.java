// Paper API stand-in.
package org.bukkit;

public record Color(int rgb) {

    public static final Color LIME = fromRGB(0x00FF00);
    public static final Color RED = fromRGB(0xFF0000);

    /**
     * Unlike Bukkit, a set top byte is not refused.
     */
    public static Color fromRGB(int rgb) { return new Color(rgb); }

    @Override
    public String toString() { return String.format("#%06X", rgb); }
}

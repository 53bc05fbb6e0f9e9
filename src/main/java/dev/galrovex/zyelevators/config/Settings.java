/*
 * Reads config.yml into an immutable record that the rest of the plugin queries. load validates
 * each value; when one is missing or invalid, it logs a warning at the point of the check and
 * substitutes a fallback, so callers never see a null material, key or colour. Block and world
 * lookups go through isElevatorBlock and isDisabledWorld, which work on the normalised sets built
 * here.
 */
package dev.galrovex.zyelevators.config;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Logger;

import net.kyori.adventure.key.InvalidKeyException;
import net.kyori.adventure.key.Key;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public record Settings(
        String language,
        Set<Material> blocks,
        boolean sameBlockOnly,
        int maxDistance,
        long cooldownMillis,
        boolean jumpToGoUp,
        boolean sneakToGoDown,
        boolean safeDestination,
        boolean explosionProof,
        Set<String> disabledWorlds,
        boolean glint,
        boolean craftingEnabled,
        Material craftingCenter,
        int craftingAmount,
        boolean soundEnabled,
        Key soundKey,
        float soundVolume,
        float soundPitch,
        boolean particlesEnabled,
        Color upColor,
        Color downColor) {

    /**
     * Used when effects.sound.key is blank or is not a valid key.
     */
    private static final Key DEFAULT_SOUND = Key.key("entity.enderman.teleport");

    public static Settings load(FileConfiguration config, Logger logger) {
        // Missing sections are replaced by empty ones, so every getter below returns its default
        // instead of failing on null.
        ConfigurationSection elevator = section(config, "elevator");
        ConfigurationSection crafting = section(config, "crafting");
        ConfigurationSection sound = section(config, "effects.sound");
        ConfigurationSection particles = section(config, "effects.particles");

        Set<Material> blocks = EnumSet.noneOf(Material.class);
        for (String name : elevator.getStringList("blocks")) {
            Material material = Material.matchMaterial(name);
            // Names are resolved with Material.matchMaterial. Entries that are unknown, are not
            // blocks, or are non-solid blocks are skipped with a warning.
            if (material == null || !material.isBlock() || !material.isSolid()) {
                logger.warning("Ignoring elevator block '" + name + "': it must be a solid block.");
                continue;
            }
            blocks.add(material);
        }
        // An empty list would make no block an elevator, so one fallback block is always present.
        if (blocks.isEmpty()) {
            logger.warning("No valid elevator blocks configured, using WHITE_WOOL.");
            blocks.add(Material.WHITE_WOOL);
        }

        Material center = Material.matchMaterial(crafting.getString("center", "ENDER_PEARL"));
        // Air and materials that are not items cannot be placed in a crafting grid.
        if (center == null || !center.isItem() || center.isAir()) {
            logger.warning("Invalid crafting center item, using ENDER_PEARL.");
            center = Material.ENDER_PEARL;
        }

        Set<String> disabledWorlds = new HashSet<>();
        for (String world : elevator.getStringList("disabled-worlds")) {
            // Names are lower-cased here and in isDisabledWorld, so "World_Nether" and
            // "world_nether" match.
            disabledWorlds.add(world.toLowerCase(Locale.ROOT));
        }

        // Ranges: max-distance is clamped to 2..4064, so 5000 becomes 4064. Cooldown seconds
        // become milliseconds, so 1.5 gives 1500 and any negative value gives 0. The crafting
        // amount is clamped to 1..64. Volume and pitch are used as given.
        return new Settings(
                config.getString("language", "en"),
                Collections.unmodifiableSet(blocks),
                elevator.getBoolean("same-block-only", true),
                clamp(elevator.getInt("max-distance", 64), 2, 4064),
                Math.max(0L, Math.round(elevator.getDouble("cooldown", 1.0) * 1000)),
                elevator.getBoolean("jump-to-go-up", true),
                elevator.getBoolean("sneak-to-go-down", true),
                elevator.getBoolean("safe-destination", true),
                elevator.getBoolean("explosion-proof", true),
                Collections.unmodifiableSet(disabledWorlds),
                config.getBoolean("item.glint", true),
                crafting.getBoolean("enabled", true),
                center,
                clamp(crafting.getInt("amount", 1), 1, 64),
                sound.getBoolean("enabled", true),
                parseKey(sound.getString("key"), logger),
                (float) sound.getDouble("volume", 0.5),
                (float) sound.getDouble("pitch", 1.2),
                particles.getBoolean("enabled", true),
                parseColor(particles.getString("up-color"), Color.LIME, logger),
                parseColor(particles.getString("down-color"), Color.RED, logger));
    }

    public boolean isElevatorBlock(Material material) {
        return blocks.contains(material);
    }

    public boolean isDisabledWorld(String worldName) {
        return disabledWorlds.contains(worldName.toLowerCase(Locale.ROOT));
    }

    private static ConfigurationSection section(FileConfiguration config, String path) {
        ConfigurationSection section = config.getConfigurationSection(path);
        // createSection adds the empty section to the in-memory config only; nothing is written to
        // disk here.
        return section != null ? section : config.createSection(path);
    }

    private static int clamp(int value, int min, int max) {
        // Example: clamp(0, 1, 64) returns 1 and clamp(100, 1, 64) returns 64.
        return Math.max(min, Math.min(max, value));
    }

    private static Key parseKey(String raw, Logger logger) {
        if (raw == null || raw.isBlank()) {
            return DEFAULT_SOUND;
        }
        try {
            // The value is lower-cased before parsing because keys accept only lower-case
            // characters. A value without a colon gets the minecraft namespace, so
            // "block.note_block.bell" becomes minecraft:block.note_block.bell.
            return Key.key(raw.toLowerCase(Locale.ROOT));
        } catch (InvalidKeyException exception) {
            logger.warning("Invalid sound key '" + raw + "', using "
                    + DEFAULT_SOUND.asString() + ".");
            return DEFAULT_SOUND;
        }
    }

    private static Color parseColor(String raw, Color fallback, Logger logger) {
        if (raw == null || raw.isBlank()) {
            return fallback;
        }
        // Accepts "#55FF55" or "55FF55". The text is parsed as hexadecimal and the mask keeps the
        // low 24 bits, so "1FFFFFF" yields FFFFFF.
        String hex = raw.startsWith("#") ? raw.substring(1) : raw;
        try {
            return Color.fromRGB(Integer.parseInt(hex, 16) & 0xFFFFFF);
        } catch (NumberFormatException exception) {
            logger.warning("Invalid color '" + raw + "', it must look like #55FF55.");
            return fallback;
        }
    }
}

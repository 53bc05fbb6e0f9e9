/*
 * Wraps one language file of MiniMessage strings and renders them as Adventure components for
 * chat, action bars and multi-line output. load picks the configured language file, falls back to
 * lang/en.yml when that file is missing, and layers the English file bundled in the jar underneath
 * as defaults. Keys absent from a translation therefore resolve to English, and a key with no
 * value anywhere is shown as the key text itself.
 */
package dev.galrovex.zyelevators.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class Messages {

    private static final MiniMessage MINI = MiniMessage.miniMessage();

    /**
     * Copied into the data folder on first start; load accepts any other code for which a
     * lang/<code>.yml file exists.
     */
    private static final List<String> BUNDLED = List.of("en", "es");

    private final YamlConfiguration yaml;

    private Messages(YamlConfiguration yaml) {
        this.yaml = yaml;
    }

    public static void saveDefaults(JavaPlugin plugin) {
        for (String language : BUNDLED) {
            // Existing files are left alone, so edits to them survive restarts.
            if (!new File(plugin.getDataFolder(), "lang/" + language + ".yml").exists()) {
                plugin.saveResource("lang/" + language + ".yml", false);
            }
        }
    }

    public static Messages load(JavaPlugin plugin, String language) {
        File file = new File(plugin.getDataFolder(), "lang/" + language + ".yml");
        if (!file.exists()) {
            plugin.getLogger().warning("lang/" + language + ".yml not found, using English.");
            file = new File(plugin.getDataFolder(), "lang/en.yml");
        }
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);

        // The bundled resource is read as UTF-8. If it is absent, no defaults are set and missing
        // keys fall through to the key fallback in raw.
        try (InputStream in = plugin.getResource("lang/en.yml")) {
            if (in != null) {
                yaml.setDefaults(YamlConfiguration.loadConfiguration(
                        new InputStreamReader(in, StandardCharsets.UTF_8)));
            }
        } catch (IOException exception) {
            plugin.getLogger().warning(
                    "Could not read the bundled English messages: " + exception.getMessage());
        }
        return new Messages(yaml);
    }

    public Component get(String key, TagResolver... resolvers) {
        return MINI.deserialize(raw(key), resolvers);
    }

    public List<Component> list(String key, TagResolver... resolvers) {
        // A missing key, or one that is not a list, yields an empty list, so sendLines then sends
        // nothing.
        return yaml.getStringList(key).stream()
                .map(line -> MINI.deserialize(line, resolvers))
                .toList();
    }

    public void send(CommandSender to, String key, TagResolver... resolvers) {
        String raw = raw(key);
        // An empty string in the language file silences this message. A missing key is not empty
        // here because raw returns the key itself.
        if (raw.isEmpty()) {
            return;
        }
        // The prefix is added only to chat messages and is joined before parsing, so its tags are
        // parsed together with the message text.
        to.sendMessage(MINI.deserialize(yaml.getString("prefix", "") + raw, resolvers));
    }

    public void actionBar(Player to, String key, TagResolver... resolvers) {
        String raw = raw(key);
        if (raw.isEmpty()) {
            return;
        }
        to.sendActionBar(MINI.deserialize(raw, resolvers));
    }

    public void sendLines(CommandSender to, String key, TagResolver... resolvers) {
        list(key, resolvers).forEach(to::sendMessage);
    }

    private String raw(String key) {
        // getString also consults the English defaults set in load. Example: a Spanish file
        // lacking "item.name" returns the English value, and a key found in neither file returns
        // "item.name" itself.
        String value = yaml.getString(key);
        return value != null ? value : key;
    }
}

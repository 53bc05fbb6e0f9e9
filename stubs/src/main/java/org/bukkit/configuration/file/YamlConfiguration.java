// Paper API stand-in.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public final class YamlConfiguration extends FileConfiguration {

    private YamlConfiguration(Map<String, Object> values) {
        super(values != null ? values : new LinkedHashMap<>());
    }

    // A missing file reads as an empty configuration.
    public static YamlConfiguration loadConfiguration(File file) {
        try {
            return loadConfiguration(new FileReader(file, StandardCharsets.UTF_8));
        } catch (IOException exception) {
            return new YamlConfiguration(null);
        }
    }

    // Closes the reader, as the game's does.
    public static YamlConfiguration loadConfiguration(Reader reader) {
        try (reader) {
            // A YAML syntax error propagates from SnakeYAML here, where Bukkit logs it and returns
            // an empty configuration.
            return new YamlConfiguration(new Yaml().load(reader));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}

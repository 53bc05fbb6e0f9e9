// Paper API stand-in.
package org.bukkit.inventory.meta;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.persistence.PersistentDataContainer;

public final class ItemMeta {

    private final PersistentDataContainer data = new PersistentDataContainer();
    private Component name = Component.empty();
    private List<Component> lore = List.of();
    private boolean glint;

    public void displayName(Component name) { this.name = name; }

    public void lore(List<Component> lore) { this.lore = lore; }

    /**
     * Paper takes a nullable Boolean whose null clears the override; this primitive flag cannot be
     * cleared.
     */
    public void setEnchantmentGlintOverride(boolean glint) { this.glint = glint; }

    public PersistentDataContainer getPersistentDataContainer() { return data; }

    @Override
    public String toString() {
        PlainTextComponentSerializer plain = PlainTextComponentSerializer.plainText();
        return "\"" + plain.serialize(name) + "\" lore " + lore.stream().map(plain::serialize).toList()
                + (glint ? " glint" : "") + " keys " + data;
    }
}

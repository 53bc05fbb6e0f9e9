/*
 * Builds the elevator item stacks handed out by recipes and the command, and recognises those
 * items later. An item counts as an elevator only by a one-byte marker in its persistent data
 * container, so renaming it or changing its lore does not affect recognition. Its name, lore and
 * glint come from the messages and settings current at creation time.
 */
package dev.galrovex.zyelevators.elevator;

import dev.galrovex.zyelevators.ZyElevators;
import dev.galrovex.zyelevators.config.Messages;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.minimessage.tag.resolver.Placeholder;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public final class ElevatorItems {

    private final ZyElevators plugin;
    private final NamespacedKey key;

    public ElevatorItems(ZyElevators plugin) {
        this.plugin = plugin;
        // The key is namespaced by the plugin, so markers written by other plugins under
        // "elevator" do not match.
        this.key = new NamespacedKey(plugin, "elevator");
    }

    public ItemStack create(Material block, int amount) {
        ItemStack item = new ItemStack(block, amount);
        Messages messages = plugin.messages();
        TagResolver blockName = blockName(block);
        item.editMeta(meta -> {
            // Both the name and the lore receive the <block> placeholder holding the block's
            // translatable name, so each client shows it in its own language.
            meta.displayName(plain(messages.get("item.name", blockName)));
            meta.lore(messages.list("item.lore", blockName).stream()
                    .map(ElevatorItems::plain)
                    .toList());
            if (plugin.settings().glint()) {
                meta.setEnchantmentGlintOverride(true);
            }
            // isElevator checks only that the marker is present; the value 1 is never read.
            meta.getPersistentDataContainer().set(key, PersistentDataType.BYTE, (byte) 1);
        });
        return item;
    }

    public boolean isElevator(ItemStack item) {
        if (item == null || item.getType().isAir() || !item.hasItemMeta()) {
            return false;
        }
        ItemMeta meta = item.getItemMeta();
        return meta.getPersistentDataContainer().has(key, PersistentDataType.BYTE);
    }

    public static TagResolver blockName(Material block) {
        return Placeholder.component("block", Component.translatable(block.translationKey()));
    }

    private static Component plain(Component component) {
        // Item names render italic by default; this turns italic off unless the message itself set
        // it.
        return component.decorationIfAbsent(TextDecoration.ITALIC, TextDecoration.State.FALSE);
    }
}

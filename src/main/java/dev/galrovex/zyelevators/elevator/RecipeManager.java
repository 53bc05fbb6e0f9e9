/*
 * Adds one shaped crafting recipe per configured elevator block, each producing elevator items,
 * and enforces the craft permission on those recipes. register always starts by removing the
 * recipes it added earlier, so a reload replaces them instead of stacking them. The keys list
 * records exactly the recipes the server accepted, and it is what the craft check and the join
 * discovery consult.
 */
package dev.galrovex.zyelevators.elevator;

import dev.galrovex.zyelevators.ZyElevators;
import dev.galrovex.zyelevators.config.Settings;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;

public final class RecipeManager implements Listener {

    private final ZyElevators plugin;
    private final ElevatorItems items;
    /**
     * Read by the event handlers and rewritten by register; copy-on-write lets each iteration work
     * on a consistent snapshot.
     */
    private final List<NamespacedKey> keys = new CopyOnWriteArrayList<>();

    public RecipeManager(ZyElevators plugin, ElevatorItems items) {
        this.plugin = plugin;
        this.items = items;
    }

    public void register() {
        unregister();
        Settings settings = plugin.settings();
        if (!settings.craftingEnabled()) {
            return;
        }

        for (Material block : settings.blocks()) {
            NamespacedKey key = new NamespacedKey(plugin,
                    "elevator_" + block.getKey().getKey().toLowerCase(Locale.ROOT));
            ShapedRecipe recipe = new ShapedRecipe(key,
                    items.create(block, settings.craftingAmount()));
            // Eight of the elevator block surround one centre item.
            recipe.shape("BBB", "BCB", "BBB");
            recipe.setIngredient('B', block);
            recipe.setIngredient('C', settings.craftingCenter());
            recipe.setGroup("zyelevators");

            // Only keys the server accepted are tracked, so unregister and the permission check
            // ignore rejected recipes.
            if (Bukkit.addRecipe(recipe)) {
                keys.add(key);
            }
        }
    }

    public void unregister() {
        for (NamespacedKey key : keys) {
            Bukkit.removeRecipe(key);
        }
        keys.clear();
    }

    @EventHandler
    public void onPrepareCraft(PrepareItemCraftEvent event) {
        Recipe recipe = event.getRecipe();
        if (recipe instanceof Keyed keyed
                && keys.contains(keyed.getKey())
                && !event.getView().getPlayer().hasPermission("zyelevators.craft")) {
            // Clearing the result leaves the grid intact, but nothing can be taken out.
            event.getInventory().setResult(null);
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        if (keys.isEmpty() || !event.getPlayer().hasPermission("zyelevators.craft")) {
            return;
        }
        // Copied so that the list handed to the player is unaffected by later changes to keys.
        event.getPlayer().discoverRecipes(List.copyOf(keys));
    }
}

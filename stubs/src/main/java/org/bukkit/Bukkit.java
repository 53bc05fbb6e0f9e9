// Paper API stand-in.
package org.bukkit;

import io.papermc.paper.threadedregions.scheduler.RegionScheduler;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Recipe;

public final class Bukkit {

    static Server server;

    private Bukkit() {
    }

    public static boolean addRecipe(Recipe recipe) {
        NamespacedKey key = ((Keyed) recipe).getKey();
        if (server.recipes.putIfAbsent(key, recipe) != null) {
            return false;
        }
        // Paper prints nothing when a recipe is added.
        System.out.println("recipe added " + key);
        return true;
    }

    public static boolean removeRecipe(NamespacedKey key) {
        if (server.recipes.remove(key) == null) {
            return false;
        }
        System.out.println("recipe removed " + key);
        return true;
    }

    /**
     * Paper returns a GlobalRegionScheduler here, not a new RegionScheduler.
     */
    public static RegionScheduler getGlobalRegionScheduler() { return new RegionScheduler(); }

    public static RegionScheduler getRegionScheduler() { return new RegionScheduler(); }

    public static Player getPlayerExact(String name) {
        return server.players.values().stream().filter(player -> player.getName().equalsIgnoreCase(name))
                .findFirst().orElse(null);
    }

    public static Collection<? extends Player> getOnlinePlayers() { return server.players.values(); }
}

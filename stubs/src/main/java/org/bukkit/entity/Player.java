// Paper API stand-in.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

import net.kyori.adventure.text.Component;

import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public final class Player extends CommandSender {

    private final PlayerInventory inventory = new PlayerInventory();
    private Location location;

    public Player(String name, Predicate<String> permissions, Location location) {
        super(name, permissions);
        this.location = location;
    }

    /**
     * Derives the ID from the name alone, where the server uses the player's account ID.
     */
    public UUID getUniqueId() { return UUID.nameUUIDFromBytes(getName().getBytes(StandardCharsets.UTF_8)); }

    public Location getLocation() { return location.clone(); }

    public World getWorld() { return location.getWorld(); }

    public PlayerInventory getInventory() { return inventory; }

    /**
     * Moves at once and completes with true, where Paper may finish later or fail.
     */
    public CompletableFuture<Boolean> teleportAsync(Location target) {
        location = target.clone();
        System.out.println(getName() + " teleported to " + target);
        return CompletableFuture.completedFuture(true);
    }

    public void discoverRecipes(Collection<NamespacedKey> recipes) {
        System.out.println(getName() + " discovered " + recipes);
    }

    @Override
    public void sendActionBar(Component message) { print(" action bar", message); }
}

/*
 * Starts the plugin: it writes the default config and language files, loads settings and messages,
 * then builds the shared item helper and elevator service and hands them to the movement and block
 * listeners, the recipe manager and the command. Components read settings and messages through the
 * accessors each time they need them, so a reload swaps both for every component at once.
 */
package dev.galrovex.zyelevators;

import dev.galrovex.zyelevators.command.ElevatorsCommand;
import dev.galrovex.zyelevators.config.Messages;
import dev.galrovex.zyelevators.config.Settings;
import dev.galrovex.zyelevators.elevator.ElevatorItems;
import dev.galrovex.zyelevators.elevator.ElevatorService;
import dev.galrovex.zyelevators.elevator.ElevatorStore;
import dev.galrovex.zyelevators.elevator.RecipeManager;
import dev.galrovex.zyelevators.listener.BlockListener;
import dev.galrovex.zyelevators.listener.MovementListener;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class ZyElevators extends JavaPlugin {

    /**
     * Volatile because reload replaces both references while listeners may be reading them.
     */
    private volatile Settings settings;
    private volatile Messages messages;

    private RecipeManager recipes;

    @Override
    public void onEnable() {
        // Default files are written before loadFiles so that the first load finds them on disk.
        saveDefaultConfig();
        Messages.saveDefaults(this);
        loadFiles();

        ElevatorItems items = new ElevatorItems(this);
        ElevatorService elevators = new ElevatorService(new ElevatorStore(this));

        // Created after loadFiles because building recipes reads settings and builds items from
        // messages.
        recipes = new RecipeManager(this, items);
        recipes.register();

        PluginManager plugins = getServer().getPluginManager();
        plugins.registerEvents(new MovementListener(this, elevators), this);
        plugins.registerEvents(new BlockListener(this, elevators, items), this);
        plugins.registerEvents(recipes, this);

        PluginCommand command = getCommand("zyelevators");
        // Null when the command is not declared in the plugin descriptor, in which case no
        // executor is attached.
        if (command != null) {
            ElevatorsCommand executor = new ElevatorsCommand(this, items);
            command.setExecutor(executor);
            command.setTabCompleter(executor);
        }
    }

    @Override
    public void onDisable() {
        if (recipes == null) {
            return;
        }
        // A failure here is only logged at fine level, so shutdown continues.
        try {
            recipes.unregister();
        } catch (RuntimeException exception) {
            getLogger().fine("Could not remove recipes on shutdown: " + exception.getMessage());
        }
    }

    public void reload() {
        loadFiles();
        // Recipes are rebuilt on the global region scheduler after the new settings are in place,
        // and register first removes the previous recipes.
        Bukkit.getGlobalRegionScheduler().execute(this, recipes::register);
    }

    private void loadFiles() {
        reloadConfig();
        // Settings are loaded before messages because the language choice comes from them.
        settings = Settings.load(getConfig(), getLogger());
        messages = Messages.load(this, settings.language());
    }

    public Settings settings() {
        return settings;
    }

    public Messages messages() {
        return messages;
    }
}

// Paper API stand-in.
package io.papermc.paper.threadedregions.scheduler;

import java.util.function.Consumer;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

// Global and region scheduler in one. With no clock, a task runs at once, a repeating one until it cancels.
public final class RegionScheduler {

    public void execute(Plugin plugin, Runnable task) { task.run(); }

    public void execute(Plugin plugin, Location location, Runnable task) { task.run(); }

    /**
     * Delay and period are ignored here; Paper counts both in ticks.
     */
    public void runAtFixedRate(Plugin plugin, Location location, Consumer<ScheduledTask> task, long delay,
            long period) {
        ScheduledTask scheduled = new ScheduledTask();
        while (!scheduled.cancelled) {
            task.accept(scheduled);
        }
    }
}

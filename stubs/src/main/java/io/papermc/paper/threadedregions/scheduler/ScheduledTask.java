// Paper API stand-in.
package io.papermc.paper.threadedregions.scheduler;

public final class ScheduledTask {

    boolean cancelled;

    /**
     * Paper's cancel stops the task and returns a state; this stub only sets a flag.
     */
    public void cancel() { cancelled = true; }
}

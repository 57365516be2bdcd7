// Stand-in for the Bukkit API (stubs/), written from what ChestRestock calls; not part of the plug-in.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;
import stubs.Host;

public abstract class BukkitRunnable implements Runnable {
    /** Runs this task that many ticks from now. */
    public void runTaskLater(JavaPlugin plugin, long delay) { Host.schedule(this, delay); }
}

// Stand-in for the Bukkit API (stubs/), written from what ChestRestock calls; not part of the plug-in.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import stubs.Host;

public final class Bukkit {
    private Bukkit() { }

    public static Inventory createInventory(Player owner, int size, String title) { return new Inventory(size, title); }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) { return Host.dispatch(sender, commandLine); }

    public static CommandSender getConsoleSender() { return Host.console; }

    public static PluginManager getPluginManager() { return Host.pluginManager; }
}

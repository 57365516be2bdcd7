// Stand-in for the Bukkit API (stubs/), written from what ChestRestock calls; not part of the plug-in.
package org.bukkit.command;

import org.bukkit.ChatColor;
import stubs.Host;

/** Whoever runs a command: the console, or a player. An op has every permission. */
public class CommandSender {
    private final String name;
    private boolean op;

    public CommandSender(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public String getName() { return name; }

    public void sendMessage(String message) { Host.out.println("[" + name + "] " + ChatColor.stripColor(message)); }

    public boolean hasPermission(String permission) { return op; }

    public void setOp(boolean op) { this.op = op; }
}

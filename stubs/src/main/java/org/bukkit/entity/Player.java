// Stand-in for the Bukkit API (stubs/), written from what ChestRestock calls; not part of the plug-in.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import stubs.Host;

public class Player extends CommandSender {
    private final PlayerInventory inventory = new PlayerInventory();
    private final Location location;
    /**
     * Null when nothing is open, unlike Bukkit, where getOpenInventory gives the player's own
     * crafting view instead.
     */
    private InventoryView open;

    public Player(String name, World world) {
        super(name, false);
        location = new Location(world, 0, 64, 0);
    }

    public PlayerInventory getInventory() { return inventory; }

    public World getWorld() { return location.getWorld(); }

    public Location getLocation() { return location; }

    /** The inventory this player has open, or null. */
    public InventoryView getOpenInventory() { return open; }

    /**
     * Fires no InventoryOpenEvent, unlike Bukkit.
     */
    public void openInventory(Inventory inventory) {
        closeInventory();
        open = new InventoryView(inventory);
        Host.out.println(getName() + " opens \"" + ChatColor.stripColor(open.getTitle()) + "\"");
    }

    public void closeInventory() {
        if (open != null) {
            InventoryView closed = open;
            open = null;
            Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this, closed));
        }
    }
}

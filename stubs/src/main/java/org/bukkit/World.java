// Stand-in for the Bukkit API (stubs/), written from what ChestRestock calls; not part of the plug-in.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;
import stubs.Host;

public class World {
    private final String name;
    private final Map<String, Block> blocks = new HashMap<>();

    public World(String name) { this.name = name; }

    public String getName() { return name; }

    /** The block at x y z: the one a player placed there, else air. */
    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + " " + y + " " + z, key -> new Block(new Location(this, x, y, z)));
    }

    public void dropItem(Location location, ItemStack item) {
        Host.out.println("dropped " + item + " at " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ() + " in " + name);
    }
}

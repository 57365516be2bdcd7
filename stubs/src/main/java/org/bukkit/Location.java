// Stand-in for the Bukkit API (stubs/), written from what ChestRestock calls; not part of the plug-in.
package org.bukkit;

public class Location {
    private final World world;
    private final int x;
    private final int y;
    private final int z;

    /**
     * Stub coordinates are whole ints, unlike Bukkit, which stores doubles.
     */
    public Location(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }

    public int getBlockX() { return x; }

    public int getBlockY() { return y; }

    public int getBlockZ() { return z; }
}

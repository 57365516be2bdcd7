// Stand-in for the Bukkit API (stubs/), written from what ChestRestock calls; not part of the plug-in.
package org.bukkit;

public enum Material {
    AIR, CHEST, STONE, OAK_LOG, TORCH, APPLE, BREAD, IRON_INGOT, GOLD_INGOT, DIAMOND, DIAMOND_SWORD
}

// Stand-in for the Bukkit API (stubs/), written from what ChestRestock calls; not part of the plug-in.
package org.bukkit.event.block;

/**
 * Bukkit also has the other click actions.
 */
public enum Action {
    RIGHT_CLICK_BLOCK
}

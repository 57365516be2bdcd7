/*
 * When a player places a chest block while holding an item with item meta, records the block's
 * world and coordinates under the matching entry in the plugin's chest configuration, saves it,
 * and removes the held item. The class both builds the marker items (getChest) and reads them
 * back. onChestPlace rebuilds the marker for each configured entry and compares lore to find which
 * entry the placed item belongs to. send adds the configured prefix to player messages.
 */
package lele.ChestRestock.Events;

import java.util.ArrayList;
import java.util.List;

import lele.ChestRestock.Main;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

public class UpdateChestLocation implements Listener {
    private final Main plugin;

    public UpdateChestLocation(Main plugin) {
        this.plugin = plugin;
    }

    public ItemStack getChest(String chestName) {
        ItemStack chest = new ItemStack(Material.CHEST);
        ItemMeta meta = chest.getItemMeta();
        List<String> lore = new ArrayList<>();
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&c" + chestName));
        // The lore embeds the entry name, and that lore is what onChestPlace later compares
        // against.
        lore.add(ChatColor.translateAlternateColorCodes('&', "&fPlace this chest where you want &c" + chestName + " &fto be at"));
        lore.add(ChatColor.translateAlternateColorCodes('&', "&fand automatically set the location in chests.yml"));
        meta.setLore(lore);
        chest.setItemMeta(meta);
        // The unsafe variant allows level 10, which is above the enchantment's normal maximum.
        chest.addUnsafeEnchantment(Enchantment.DURABILITY, 10);
        return chest;
    }

    public final void send(Player player, String msg) {
        String prefix = plugin.getConfig().getString("config.prefix");
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " " + msg));
    }

    @EventHandler
    public void onChestPlace(BlockPlaceEvent event) {
        if (event.getBlock().getType() == Material.CHEST) {
            // Without item meta there is no lore to compare, so ordinary chests are ignored here.
            if (event.getPlayer().getInventory().getItemInMainHand().hasItemMeta()) {
                FileConfiguration chests = plugin.getChests();
                // The bound is inclusive, and missing indices are skipped by contains; if "max i"
                // is absent, getInt gives 0, so only entry 0 is checked.
                for (int i = 0; i <= chests.getInt("max i"); i++) {
                    if (chests.contains("chests." + i)) {
                        String name = chests.getString("chests." + i + ".name");
                        PlayerInventory inv = event.getPlayer().getInventory();
                        // Only lore is compared, not the display name, so an item made for "Spawn"
                        // matches only an entry named exactly "Spawn".
                        if (getChest(name).getItemMeta().getLore().equals(inv.getItemInMainHand().getItemMeta().getLore())) {
                            Location loc = event.getBlock().getLocation();
                            chests.set("chests." + i + ".location.world", loc.getWorld().getName());
                            chests.set("chests." + i + ".location.x", loc.getBlockX());
                            chests.set("chests." + i + ".location.y", loc.getBlockY());
                            chests.set("chests." + i + ".location.z", loc.getBlockZ());
                            plugin.saveChests();
                            send(event.getPlayer(), "&aChest \"&f" + name + "&a\" has been succesfully saved!");
                            inv.remove(inv.getItemInMainHand());
                            // Stopping at the first match means entries with duplicate names
                            // resolve to the lowest index.
                            break;
                        }
                    }
                }
            }
        }
    }
}

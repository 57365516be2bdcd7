/*
 * Saves what a player leaves in a restockable chest when its inventory closes. The close handler
 * matches the window title against chest names in the chests config to find the chest index. Only
 * on a match does it write each slot's type, amount, display name, lore and enchantments under the
 * player's entry, keyed by the uncoloured title. It then saves the players data; empty slots are
 * cleared, and an all-empty chest loses its contents section.
 */
package lele.ChestRestock.Events;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lele.ChestRestock.Main;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class CloseReStockableChest implements Listener {
    private final Main plugin;

    public CloseReStockableChest(Main plugin) { this.plugin = plugin; }

    /**
     * Scans indexes 0 through "max i" inclusive, skipping gaps; each name gets an &c prefix and
     * colour translation before a case-insensitive compare, so a chest named "Loot" matches a red
     * "loot" title.
     */
    public int getChestID(String title){
        FileConfiguration chests = plugin.getChests();
        for (int i = 0; i <= chests.getInt("max i"); i++) {
            if (chests.contains("chests." + i)) {
                if (ChatColor.translateAlternateColorCodes('&', "&c" + chests.getString("chests." + i + ".name")).equalsIgnoreCase(title)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event){
        FileConfiguration players = plugin.getPlayers();
        String title = event.getView().getTitle();
        int nro = getChestID(title);

        // -1 means the closed inventory is not a restockable chest, so nothing is saved.
        if(nro > -1) {
            Inventory inv = event.getInventory();

        //create slot for player save (if exists custom contents of the chest will be replaced for whatever the player last got in the chest)
        String path = ("players." + event.getPlayer().getName() + "." + ChatColor.stripColor(title));

        int counter = 0;
        for (int i = 0; i < event.getInventory().getSize(); i++) {
            if (event.getInventory().getItem(i) != null) {
                counter++;
                //get item stack
                ItemStack item = inv.getItem(i);
                //Get Count
                int amount = inv.getItem(i).getAmount();
                //Get Type
                String type = (Objects.requireNonNull(inv.getItem(i)).getType().toString());


                // Clearing the slot first drops name, lore or enchantment keys from an earlier
                // save that the current item lacks.
                players.set(path + ".contents." + i, null);
                players.set(path + ".contents." + i + ".item", type);
                players.set(path + ".contents." + i + ".amount", amount);
                if (item.hasItemMeta()) {
                    if (item.getItemMeta().hasDisplayName()) {
                        // Section signs are turned back into & so saved text uses the config's
                        // colour-code form.
                        players.set(path + ".contents." + i + ".name", item.getItemMeta().getDisplayName().replace('§', '&'));
                    }

                    if (item.getItemMeta().hasLore()) {
                        List<String> lore = new ArrayList<>();
                        item.getItemMeta().getLore().forEach(k -> lore.add(k.replace('§', '&')));
                        players.set(path + ".contents." + i + ".lore", lore);
                    }
                }
                if (!(item.getEnchantments().isEmpty())) {
                    List<String> listofen = new ArrayList<>();

                    for (Enchantment e : item.getEnchantments().keySet()) {
                        // Each entry is the key without its "minecraft:" namespace, a comma, then
                        // the level, e.g. "sharpness,3".
                        listofen.add(e.getKey().toString().replace("minecraft:", "") + "," + item.getEnchantments().get(Enchantment.getByKey(e.getKey())));
                    }
                    players.set(path + ".contents." + i + ".enchantments", listofen);
                }
            } else {
                players.set(path + ".contents." + i, null);
            }
        }

        // counter stays 0 only when every slot was null.
        if (counter == 0) {
            players.set(path + ".contents", null);
        }

        // Runs once per matching close, after every slot has been written.
        plugin.savePlayers();
        }
    }
}

/*
 * Turns right-clicks on registered chest blocks into per-player loot inventories. openChest
 * matches the clicked chest's world and block coordinates against each chests.<index> entry and
 * checks the player's claimed count against that entry's claim limit. It then runs the entry's
 * command and message actions and opens either the player's saved contents from the players file
 * or the chest's default contents. Only opening the default contents raises the claimed count and
 * saves the players file, so reopening saved contents does not count as a claim.
 */
package lele.ChestRestock.Events;

import java.util.ArrayList;
import java.util.List;

import lele.ChestRestock.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class OpenChests implements Listener {
    private final Main plugin;

    public OpenChests(Main plugin) { this.plugin = plugin; }

    /**
     * Sends msg to one player with config.prefix and a space in front, after translating & colour
     * codes.
     */
    public final void send(Player p, String msg){ p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("config.prefix") + " " + msg)); }

    @EventHandler
    public void openChest(PlayerInteractEvent event){
        // Only right-clicks on a block matter; left-clicks, clicks in the air and physical actions
        // are ignored.
        if(event.getAction().equals(Action.RIGHT_CLICK_BLOCK)){
            //Get File
            FileConfiguration chests = plugin.getChests();
            if(event.getClickedBlock() != null && event.getClickedBlock().getType().equals(Material.CHEST)) {
                // Scans every index up to max i, skipping gaps; the world name must match ignoring
                // case before coordinates are compared.
                for (int i = 0; i <= chests.getInt("max i"); i++) {
                    if (chests.contains("chests." + i) && event.getClickedBlock().getWorld().getName().equalsIgnoreCase(chests.getString("chests." + i + ".location.world"))) {

                        //Get clicked block location
                        Location loc = event.getClickedBlock().getLocation();

                        //i - name + location
                        String name = chests.getString("chests." + i + ".name");
                        int x = chests.getInt("chests." + i + ".location.x");
                        int y = chests.getInt("chests." + i + ".location.y");
                        int z = chests.getInt("chests." + i + ".location.z");

                        if (loc.getBlockX() == x && loc.getBlockY() == y && loc.getBlockZ() == z) {
                            //opened restockable chest


                            Player player = event.getPlayer();
                            FileConfiguration players = plugin.getPlayers();

                            // The player may open the chest if they have no claimed count yet, if
                            // the count is below the chest's claim limit, or if they have saved
                            // contents. For example, with claim 3 a player at 2 gets a third open,
                            // while a player at 3 with no saved contents gets nothing and no
                            // message.
                            if (!(players.contains("players." + player.getName() + "." + name + ".claimed")) || (players.getInt("players." + player.getName() + "." + name + ".claimed") < chests.getInt("chests." + i + ".claim")) || players.contains("players." + player.getName() + "." + name + ".contents")) { //checking if player can open chest

                                //getting commandactions
                                List<String> actions = chests.getStringList("chests." + i + ".actions");
                                // Actions run on every allowed open, including reopening saved
                                // contents, and before the inventory is built.
                                for(String a: actions){
                                    // The tag may sit anywhere in the line and every copy of it is
                                    // removed, e.g. [command]say hi dispatches say hi as the
                                    // console; lines with neither tag are skipped.
                                    if(a.contains("[command]")){
                                        a = a.replace("[command]", "");
                                        //Execute command
                                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), a);
                                    } else if(a.contains("[message]")){
                                        a = a.replace("[message]", "");
                                        //send message
                                        send(event.getPlayer(), a);
                                    }
                                }

                                // The title is the chest name in red, so the inventory shows which
                                // restock chest was opened.
                                Inventory inv = Bukkit.createInventory(player, 27, ChatColor.translateAlternateColorCodes('&', "&c" + name));

                                // Saved contents take priority over the chest's defaults, so the
                                // player sees the items stored under their own name.
                                if((players.contains("players." + player.getName() + "." + name +".contents"))){
                                    //open saved

                                    for(int k = 0; k <= 27; k++){
                                        String path = ("players." + player.getName() + "." + name +".contents");

                                        if(players.contains(path+"."+k)) {
                                            path = (path + "." + k);

                                            //get item
                                            ItemStack item = new ItemStack(Material.valueOf(players.getString(path + ".item")), players.getInt(path + ".amount"));

                                            ItemMeta meta = item.getItemMeta();

                                            if(players.contains(path+".name")) {
                                                meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', players.getString(path + ".name")));
                                            }

                                            if(players.contains(path+".lore")) {
                                                List<String> lore = new ArrayList<>();

                                                for(String line: players.getStringList(path+".lore"))
                                                {
                                                    lore.add(ChatColor.translateAlternateColorCodes('&', line));
                                                }

                                                meta.setLore(lore);
                                            }

                                            //set meta to item
                                            item.setItemMeta(meta);

                                            if(players.contains(path+".enchantments")) {
                                                for(String e: players.getStringList(path+".enchantments")){
                                                    String[] enchant = e.split(",");
                                                    item.addUnsafeEnchantment(Enchantment.getByKey(NamespacedKey.minecraft(enchant[0])), Integer.parseInt(enchant[1]));
                                                }
                                            }

                                            //add item to inventory
                                            inv.setItem(k, item);

                                        }
                                    }

                                    // Closes whatever the player has open and opens the new
                                    // inventory one tick later, after this event handler has
                                    // returned.
                                    player.closeInventory();
                                    new BukkitRunnable() {
                                        public void run() {
                                            player.openInventory(inv);
                                        }
                                    }.runTaskLater(plugin, 1);

                                    // Returning here skips the claimed increment below, so
                                    // reopening saved contents uses no claim.
                                    return;
                                }

                                //open default if no players saved contents

                                for(int k = 0; k <= 27; k++){
                                    if(chests.contains("chests." + i + ".contents."+k)){

                                        String path = ("chests."+i+".contents."+k);

                                        //get item
                                        ItemStack item = new ItemStack(Material.valueOf(chests.getString(path+".item")), chests.getInt(path+".amount"));

                                        ItemMeta meta = item.getItemMeta();

                                        if(chests.contains(path+".name")) {
                                            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', chests.getString(path + ".name")));
                                        }

                                        if(chests.contains(path+".lore")) {
                                            List<String> lore = new ArrayList<>();

                                            for(String line: chests.getStringList(path+".lore"))
                                            {
                                                lore.add(ChatColor.translateAlternateColorCodes('&', line));
                                            }

                                            meta.setLore(lore);
                                        }

                                        //set meta to item
                                        item.setItemMeta(meta);

                                        if(chests.contains(path+".enchantments")) {
                                            for(String e: chests.getStringList(path+".enchantments")){
                                                String[] enchant = e.split(",");
                                                item.addUnsafeEnchantment(Enchantment.getByKey(NamespacedKey.minecraft(enchant[0])), Integer.parseInt(enchant[1]));
                                            }
                                        }

                                        //add item to inventory
                                        inv.setItem(k, item);

                                    }
                                }

                                player.closeInventory();
                                new BukkitRunnable() {
                                    public void run() {
                                        player.openInventory(inv);
                                    }
                                }.runTaskLater(plugin, 1);


                                //Update claimed count in players file
                                if(players.contains("players." + player.getName() + "." + name + ".claimed")){
                                    int opened = players.getInt("players." + player.getName() + "." + name + ".claimed");
                                    players.set("players." + player.getName() + "." + name + ".claimed", opened + 1);
                                } else {
                                    players.set("players." + player.getName() + "." + name + ".claimed", 1);
                                }

                                // Writes the updated count to the players file right after the
                                // claim.
                                plugin.savePlayers();




                            }
                        }
                    }
                }
            }
        }
    }
}

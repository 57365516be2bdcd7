/*
 * Handles the chestrestock command. It prints help, reloads the config, chests and players files,
 * shows the version, and opens 27-slot inventories for creating or editing named restock chests.
 * onCommand stores the sender in a shared field before anything else. Both send and editInv read
 * that field, so they must only run after onCommand has set it. Chest entries live in the chests
 * file under chests.<index>, with indices scanned from 0 up to the stored max i value, and editInv
 * rebuilds an entry's stored items into the editor inventory.
 */
package lele.ChestRestock.Commands;

import java.util.ArrayList;
import java.util.List;

import lele.ChestRestock.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MainCommand implements CommandExecutor {
    private final Main plugin;
    /**
     * Sender of the command being handled; it is set at the start of each chestrestock command and
     * reused by send and editInv instead of being passed along.
     */
    CommandSender sender;

    public MainCommand(Main plugin) { this.plugin = plugin; }

    /**
     * Opens a creator inventory when what is create, and otherwise looks the name up and opens an
     * editor inventory. When the check fails it sends the already-exists or no-chest message from
     * the config instead. It casts the stored sender to Player, so onCommand only calls it for
     * players.
     */
    public void editInv(String what, String name){
        //get file config
        FileConfiguration chests = plugin.getChests();
        FileConfiguration config = plugin.getConfig();

        //get strings
        String alreadyexists = config.getString("config.messages.already exists");
        String opening = config.getString("config.messages.chest creator");
        String chestEditor = config.getString("config.messages.chest editor");
        String noChest = config.getString("config.messages.no chest with name");

        if (what.equalsIgnoreCase("create")){

            //check if name exists
            for (int i = 0; i <= chests.getInt("max i"); i++) {
                if (chests.contains("chests." + i)) {
                    if (name.equalsIgnoreCase(chests.getString("chests." + i + ".name"))) {
                        // Already Exists
                        send(alreadyexists.replace("%name%", name));
                        return;
                    }
                }
            }

            Inventory inv = Bukkit.createInventory((Player) sender, 27, ChatColor.translateAlternateColorCodes('&', "&cChest creator: &r") + name);
            send(opening);
            ((Player) sender).openInventory(inv);
        } else {


            for (int i = 0; i <= chests.getInt("max i"); i++) {
                if (chests.contains("chests." + i)) {
                    if (name.equalsIgnoreCase(chests.getString("chests." + i + ".name"))) {
                        // open
                        send(chestEditor);
                        Inventory inv = Bukkit.createInventory((Player) sender, 27, ChatColor.translateAlternateColorCodes('&', "&cChest editor: &6") + chests.getString("chests." + i + ".name"));
                        for (int j = 0; j <= 27; j++) {
                            if (chests.contains("chests." + i + ".contents." + j)) {
                                String path = "chests." + i + ".contents." + j;

                                // The item field must be a Material constant name and amount the
                                // stack size, e.g. item DIAMOND with amount 5 gives five diamonds.
                                ItemStack item = new ItemStack(Material.valueOf(chests.getString(path + ".item")), chests.getInt(path + ".amount"));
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

                                // Meta is written back before enchanting, because the meta copy
                                // taken above has no enchantments and setting it later would
                                // replace the ones added below.
                                item.setItemMeta(meta);

                                if(chests.contains(path+".enchantments")) {
                                    for(String e: chests.getStringList(path+".enchantments")){
                                        // Each entry is key,level, e.g. sharpness,5 adds the
                                        // minecraft:sharpness enchantment at level 5; adding it as
                                        // unsafe lets the level exceed the normal maximum.
                                        String[] enchant = e.split(",");
                                        item.addUnsafeEnchantment(Enchantment.getByKey(NamespacedKey.minecraft(enchant[0])), Integer.parseInt(enchant[1]));
                                    }
                                }

                                inv.setItem(j, item);
                            }
                        }
                        ((Player) sender).openInventory(inv);
                        return;
                    }
                }
            }
            // Reached only when no stored name matched, since a match returns right after opening
            // the editor.
            send(noChest.replace("%name%", name));
        }

    }

    /**
     * Prefixes every message with config.prefix and a space, then translates & colour codes, so
     * prefix &8[CR] with message &aok shows a coloured [CR] ok.
     */
    public void send(String msg){ sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("config.prefix") + " " + msg)); }

    /**
     * Every path returns true, so Bukkit never shows the command's usage text.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        FileConfiguration config = plugin.getConfig();

        //Messages
        String noPerm = config.getString("config.messages.no permission");
        String noChest = config.getString("config.messages.no chest");
        String existing = config.getString("config.messages.existing names");
        String unknown = config.getString("config.messages.unknown");

        //chestrestock
        if (cmd.getName().equalsIgnoreCase("chestrestock")) { //chestrestock command
            this.sender = sender;
            if (args.length == 0 || args[0].equalsIgnoreCase("help")) { //Default command

                send("&6List of commands:");
                send("&f/" + label + " help");
                send("&f/" + label + " version");
                send("&f/" + label + " reload");
                send("&f/"+ label + " chest (create/edit) (name)");


            } else if (args[0].equalsIgnoreCase("reload")) {
                //get permission
                if ((sender instanceof Player) && (!sender.hasPermission("chestrestock.reload"))) {
                    send(noPerm);
                    return true;
                }

                // The config is reloaded before the reply, so the prefix used by the message below
                // already comes from the fresh file.
                plugin.reloadConfig();
                plugin.reloadChests();
                plugin.reloadPlayers();

                send("&aPlugin reloaded");
            } else if (args[0].equalsIgnoreCase("version")) {
                //get permission
                if ((sender instanceof Player) && (!sender.hasPermission("chestrestock.version"))) {
                    send(noPerm);
                    return true;
                }

                send("&fPlugin version: " + plugin.version);

            } else if (args[0].equalsIgnoreCase("chest")) {
                //only players, with permission
                if (sender instanceof Player) {
                    if (sender.hasPermission("chestrestock.create")) {
                        FileConfiguration chests = plugin.getChests();

                        // With exactly two arguments no name was given, so only usage is shown,
                        // plus the list of stored names for edit.
                        if (args.length == 2) {
                            if (args[1].equalsIgnoreCase("edit")) {

                                String nombres = "";
                                // Builds a comma-separated list of stored names, e.g. loot and
                                // food give loot, food; the empty-string check keeps a separator
                                // off the first name.
                                for (int i = 0; i <= chests.getInt("max i"); i++) {
                                    if (chests.contains("chests." + i)) {
                                        if(nombres.equalsIgnoreCase("")){
                                            nombres = chests.getString("chests." + i + ".name");
                                        } else {
                                            nombres = nombres + ", " + chests.getString("chests." + i + ".name");
                                        }
                                    }
                                }

                                if (nombres.equalsIgnoreCase("")) {
                                    nombres = noChest;
                                }

                                send("&cUse: &f/" + label + " chest edit (name)");
                                send(existing + nombres);
                            }
                            else if (args[1].equalsIgnoreCase("create")) {
                                send("&cUse: &f/" + label + " chest create (name)");
                            }
                            else {
                                send("&cUse: &f/" + label + " chest (create/edit) (name)");
                            }
                        } else if ((args.length > 1) && ((args[1].equalsIgnoreCase("create")) || (args[1].equalsIgnoreCase("edit")))) {
                            editInv(args[1], args[2]);
                        }
                        else {
                            send("&cUse: &f/" + label + " chest (create/edit) (name)");
                        }
                    } else {
                        send(noPerm);
                    }
                } else {
                    send("&cOnly players can do that");
                }
            } else {
                // Unknown subcommands are reported with %command% replaced by the label the sender
                // typed.
                send(unknown.replace("%command%", label));
            }
        }

        return true;
    }
}

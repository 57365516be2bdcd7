package lele.ChestRestock.Events;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lele.ChestRestock.Main;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SaveChests implements Listener {
    private final Main plugin;

    public SaveChests(Main plugin) { this.plugin = plugin; }

    /**
     * Returns the lowest unused id in 0.."max i". If every id is taken, returns max i + 1 and
     * stores it as the new "max i". Example: chests 0, 1 and 2 exist with max i 2, so 3 is
     * returned and max i becomes 3.
     */
    public int getID(){
        FileConfiguration chests = plugin.getChests();
        int i = 0;
        for(; i<=chests.getInt("max i"); i++){
            if(!(chests.contains("chests." + i))){
                //Return the first unused id
                return i;
            }
        }

        chests.set("max i", i);

        plugin.saveChests();

        return i;
    }

    public void saveInv(Inventory inv, int id, String name, boolean isCreator){
        FileConfiguration chests = plugin.getChests();

        //if closed inv is creator write default config
        if(isCreator) {
            // Default fields for a new chest. The location coordinates are -1 placeholders.
            chests.set("chests." + id + ".name", name);
            chests.set("chests." + id + ".actions", new ArrayList<>());
            chests.set("chests." + id + ".claim", 1);
            chests.set("chests." + id + ".location.world", "world");
            chests.set("chests." + id + ".location.x", -1);
            chests.set("chests." + id + ".location.y", -1);
            chests.set("chests." + id + ".location.z", -1);
        }

        //save contents (enchantments lore name)
        for(int i = 0; i< 27; i++){
                // Only slots 0-26 are written, whatever the inventory size.
                if(inv.getItem(i) != null) {
                    //get item stack
                    ItemStack item = inv.getItem(i);
                    //Get Type
                    String type = (Objects.requireNonNull(inv.getItem(i)).getType().toString());
                    // Clears the slot first so that name, lore or enchantments from an earlier
                    // item are not left behind.
                    chests.set("chests." + id + ".contents." + i, null);
                    chests.set("chests." + id + ".contents." + i + ".item", type);
                    //Get Count
                    int amount = inv.getItem(i).getAmount();
                    chests.set("chests." + id + ".contents." + i + ".amount", amount);
                    if (item.hasItemMeta()) {
                        if (item.getItemMeta().hasDisplayName()) {
                            chests.set("chests." + id + ".contents." + i + ".name", item.getItemMeta().getDisplayName().replace('§', '&'));
                        }

                        if(item.getItemMeta().hasLore()) {
                            List<String> lore = new ArrayList<>();
                            item.getItemMeta().getLore().forEach(k -> lore.add(k.replace('§', '&')));
                            chests.set("chests." + id + ".contents." + i + ".lore", lore);
                        }
                    }
                    if(!(item.getEnchantments().isEmpty())){
                        List<String> listofen = new ArrayList<>();

                        for (Enchantment e : item.getEnchantments().keySet()) {
                            String en = e.getKey().toString();
                            // Each entry is stored as "key,level" with the "minecraft:" namespace
                            // dropped.
                            int lvl = item.getEnchantments().get(Enchantment.getByKey(e.getKey()));
                            listofen.add(en.replace("minecraft:", "") + "," + lvl);
                        }

                        chests.set("chests." + id + ".contents." + i + ".enchantments", listofen);

                    }
                } else {
                    chests.set("chests." + id + ".contents." + i, null);
                }
        }

        plugin.saveChests();
    }

    public void send(Player p, String msg){ p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("config.prefix") + " " + msg)); }

    /**
     * Any empty slot is enough. With none empty, slots 0-35 are all filled, so getItem is not null
     * there, and a similar stack below 64 still counts.
     */
    public boolean hasAvailableSlot(Player p, ItemStack item){
        Inventory inv = p.getInventory();
        if(inv.firstEmpty() != -1){
            return true;
        } else {
            for(int j = 0; j <= 35; j++){
                if(inv.getItem(j).isSimilar(item) && inv.getItem(j).getAmount() < 64) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The display name gets the same "&c" prefix that CloseReStockableChest matches titles
     * against.
     */
    public ItemStack getChest(String name){

        //create Chest ItemStack
        ItemStack chest = new ItemStack(Material.CHEST);
        //create meta
        ItemMeta meta = chest.getItemMeta();
        List<String> lore = new ArrayList<>();

        //Set name
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&c" + name));
        lore.add(ChatColor.translateAlternateColorCodes('&',"&fPlace this chest where you want &c" + name + " &fto be at"));
        lore.add(ChatColor.translateAlternateColorCodes('&',"&fand automatically set the location in chests.yml"));

        //Set meta
        meta.setLore(lore);
        chest.setItemMeta(meta);
        // addUnsafeEnchantment is required because level 10 is above the enchantment's normal
        // maximum.
        chest.addUnsafeEnchantment(Enchantment.DURABILITY, 10);

        return chest;
    }

    @EventHandler
    public void onInvClose(InventoryCloseEvent event){
        FileConfiguration config = plugin.getConfig();
        Player player =(Player)event.getPlayer();

        String chestCreated = config.getString("config.messages.chest created");
        String placeChest = config.getString("config.messages.place chest");
        String chestEdited = config.getString("config.messages.chest edited");
        String placeEdited = config.getString("config.messages.place edited chest");

        if(event.getView().getTitle().contains(ChatColor.translateAlternateColorCodes('&', "&cChest creator: "))) {
            String name = ChatColor.stripColor(event.getView().getTitle().replace(ChatColor.translateAlternateColorCodes('&', "&cChest creator: "), ""));
            // getID runs before saveInv, so a new chest gets the next free id. getID may already
            // have saved "max i".
            saveInv(event.getInventory(), getID(), name, true);
            send (player, chestCreated.replace("%name%", name));
            send (player, placeChest.replace("%name%", name));

            ItemStack chest = getChest(name);

            // If the chest item cannot fit in the inventory, it is dropped at the player's feet.
            if(hasAvailableSlot(player, chest)){
                player.getInventory().addItem(chest);
            } else {
                player.getWorld().dropItem(player.getLocation(), chest);
            }

        } else if(event.getView().getTitle().contains(ChatColor.translateAlternateColorCodes('&', "&cChest editor: "))){
            FileConfiguration chests = plugin.getChests();

            String name = ChatColor.stripColor(event.getView().getTitle().replace(ChatColor.translateAlternateColorCodes('&', "&cChest editor: "), ""));

            // If no configured name matches, id stays 0 and chest 0 receives the contents.
            int id = 0;
            for (int i = 0; i <= chests.getInt("max i"); i++) {
                if (chests.contains("chests." + i)) {
                    // Compares the color-stripped title part with the raw stored name, ignoring
                    // case.
                    if (name.equalsIgnoreCase(chests.getString("chests." + i + ".name"))) {
                        // Found the edited chest
                        id = i;
                        break;
                    }
                }
            }

            saveInv(event.getInventory(), id, name, false);
            send (player, chestEdited.replace("%name%", name));
            send (player, placeEdited.replace("%name%", name));

            ItemStack chest = getChest(name);

            if(hasAvailableSlot(player, chest)){
                player.getInventory().addItem(chest);
            } else {
                player.getWorld().dropItem(player.getLocation(), chest);
            }
        }
    }
}

// Stand-in for the Bukkit API (stubs/), written from what ChestRestock calls; not part of the plug-in.
package org.bukkit.inventory;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private int amount;
    private ItemMeta meta = new ItemMeta();
    private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }

    public int getAmount() { return amount; }

    public void setAmount(int amount) { this.amount = amount; }

    public boolean hasItemMeta() { return meta.hasDisplayName() || meta.hasLore() || !enchantments.isEmpty(); }

    public ItemMeta getItemMeta() { return copy(meta); }

    /**
     * Leaves enchantments untouched, unlike Bukkit, where enchantments live in the meta and
     * setItemMeta replaces them with the meta's own.
     */
    public void setItemMeta(ItemMeta meta) { this.meta = copy(meta); }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) { enchantments.put(enchantment, level); }

    public Map<Enchantment, Integer> getEnchantments() { return Collections.unmodifiableMap(enchantments); }

    /** Same type, name, lore and enchantments; the amount aside. */
    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && Objects.equals(meta.getDisplayName(), other.meta.getDisplayName())
                && Objects.equals(meta.getLore(), other.meta.getLore()) && enchantments.equals(other.enchantments);
    }

    @Override
    public String toString() {
        // A short form for the host's output, not Bukkit's ItemStack{...} text.
        StringBuilder text = new StringBuilder(amount + " " + type);
        if (meta.hasDisplayName()) {
            text.append(" \"").append(ChatColor.stripColor(meta.getDisplayName())).append('"');
        }
        if (meta.hasLore()) {
            meta.getLore().forEach(line -> text.append(" /").append(ChatColor.stripColor(line)));
        }
        enchantments.forEach((enchantment, level) -> text.append(" +").append(enchantment.getKey()).append(' ').append(level));
        return text.toString();
    }

    private static ItemMeta copy(ItemMeta meta) {
        ItemMeta copy = new ItemMeta();
        copy.setDisplayName(meta.getDisplayName());
        copy.setLore(meta.getLore());
        return copy;
    }
}

// Stand-in for the Bukkit API (stubs/), written from what ChestRestock calls; not part of the plug-in.
package org.bukkit.inventory;

public class Inventory {
    private final ItemStack[] items;
    final String title;

    public Inventory(int size, String title) {
        items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() { return items.length; }

    public ItemStack getItem(int index) { return items[index]; }

    public void setItem(int index, ItemStack item) { items[index] = item; }

    public int firstEmpty() {
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) {
                return i;
            }
        }
        return -1;
    }

    /** Fills up similar stacks to 64, then puts what is left in the first empty slot (lost when there is none). */
    public void addItem(ItemStack item) {
        int left = item.getAmount();
        for (ItemStack stack : items) {
            if (left > 0 && stack != null && stack.isSimilar(item) && stack.getAmount() < 64) {
                int moved = Math.min(left, 64 - stack.getAmount());
                stack.setAmount(stack.getAmount() + moved);
                left -= moved;
            }
        }
        if (left > 0 && firstEmpty() != -1) {
            item.setAmount(left);
            items[firstEmpty()] = item;
        }
    }

    /** Empties every slot holding a stack similar to item, of the same amount. */
    public void remove(ItemStack item) {
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null && items[i].isSimilar(item) && items[i].getAmount() == item.getAmount()) {
                items[i] = null;
            }
        }
    }
}

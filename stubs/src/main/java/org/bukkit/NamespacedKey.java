// Stand-in for the Bukkit API (stubs/), written from what ChestRestock calls; not part of the plug-in.
package org.bukkit;

public final class NamespacedKey {
    private final String name;

    private NamespacedKey(String name) { this.name = name; }

    /**
     * Unlike Bukkit, this stub does not validate the key.
     */
    public static NamespacedKey minecraft(String key) { return new NamespacedKey("minecraft:" + key); }

    @Override
    public String toString() { return name; }

    @Override
    public boolean equals(Object other) { return other instanceof NamespacedKey key && name.equals(key.name); }

    @Override
    public int hashCode() { return name.hashCode(); }
}

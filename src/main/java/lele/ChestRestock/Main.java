/*
 * Sets up the plug-in: on enable it writes the default config.yml when absent, reads chests.yml
 * and players.yml from the data folder into two YAML configurations, binds the chestrestock
 * command to MainCommand and registers four listeners, each handed this instance. The getters
 * return the held configurations themselves, so edits through them stay in memory until saveChests
 * or savePlayers writes them back.
 */
package lele.ChestRestock;

import java.io.File;
import java.io.IOException;

import lele.ChestRestock.Commands.MainCommand;
import lele.ChestRestock.Events.CloseReStockableChest;
import lele.ChestRestock.Events.OpenChests;
import lele.ChestRestock.Events.SaveChests;
import lele.ChestRestock.Events.UpdateChestLocation;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    public String version;
    private FileConfiguration chests;
    private FileConfiguration players;

    @Override
    public void onEnable() {
        version = getDescription().getVersion();
        saveDefaultConfig();
        // Both data files are read before the command and listeners are registered, so none of
        // those can be reached while chests or players is still null.
        reloadChests();
        reloadPlayers();

        getCommand("chestrestock").setExecutor(new MainCommand(this));
        Bukkit.getPluginManager().registerEvents(new SaveChests(this), this);
        Bukkit.getPluginManager().registerEvents(new CloseReStockableChest(this), this);
        Bukkit.getPluginManager().registerEvents(new UpdateChestLocation(this), this);
        Bukkit.getPluginManager().registerEvents(new OpenChests(this), this);
    }

    //chests.yml
    public FileConfiguration getChests() { return chests; }

    /**
     * Replaces the held configuration with a fresh read (empty when the file is missing); an
     * object fetched earlier through getChests keeps the old contents.
     */
    public void reloadChests() { chests = load("chests.yml"); }

    public void saveChests() { save(chests, "chests.yml"); }

    //players.yml
    public FileConfiguration getPlayers() { return players; }

    public void reloadPlayers() { players = load("players.yml"); }

    public void savePlayers() { save(players, "players.yml"); }

    private FileConfiguration load(String name) { return YamlConfiguration.loadConfiguration(new File(getDataFolder(), name)); }

    private void save(FileConfiguration file, String name) {
        try {
            file.save(new File(getDataFolder(), name));
        } catch (IOException e) {
            // A failed write is only printed, so callers get no signal and the file keeps its
            // previous contents.
            e.printStackTrace();
        }
    }
}

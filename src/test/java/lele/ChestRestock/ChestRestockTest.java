/*
 * Tests the ChestRestock plug-in end to end by feeding scripted player and console lines to
 * Host.run and checking both the printed text and the YAML files saved under plugins/ChestRestock.
 * A script step is either a String, which is handed to the host as the next input line, or a
 * Runnable, which edits a saved file between two lines. Each call to run is one server session, so
 * tests that call run twice depend on the files persisting in the same directory between sessions.
 * Most tests start from a chest that has already been placed and then act on it as a second
 * player.
 */
package lele.ChestRestock;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubs.Host;

/** Drives the plug-in through the host, as players and the console would, and reads what it prints and saves. */
class ChestRestockTest {
    /**
     * Makes Steve op, creates chest Gold with 5 diamonds in slot 0 and 3 bread in slot 1, and
     * closes the creator so the chest is saved. It then places the chest at 1 64 1, the block that
     * later clicks target.
     */
    private static final String[] GOLD_PLACED = {"op Steve", "Steve /chestrestock chest create Gold", "Steve put 0 diamond 5",
            "Steve put 1 bread 3", "Steve close", "Steve place 1 64 1"};

    /**
     * JUnit gives each test method its own directory, and every run call in that test reads and
     * writes the same files.
     */
    @TempDir
    Path server;

    /** Runs one server session; a step that is not a line is run between lines, as an admin edits a file. */
    private String run(Object... steps) throws Exception {
        // One iterator is shared by every readLine call, so the steps are used up in script order
        // across the whole session.
        Iterator<Object> next = List.of(steps).iterator();
        // The host pulls its input only through readLine, so the empty reader underneath is never
        // actually read.
        BufferedReader in = new BufferedReader(Reader.nullReader()) {
            @Override
            public String readLine() {
                // Runnables are run as the reader looks for the next line. An edit therefore
                // happens after the previous line has been handled and before the next one is
                // returned.
                while (next.hasNext()) {
                    Object step = next.next();
                    if (step instanceof String line) {
                        return line;
                    }
                    ((Runnable) step).run();
                }
                // Null ends the host's input and with it the session; any Runnables after the last
                // line have already run by this point.
                return null;
            }
        };
        // The stream flushes on every println and is decoded with the same charset, so characters
        // outside ASCII survive the round trip.
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        Host.run(server.toFile(), in, new PrintStream(printed, true, UTF_8));
        return printed.toString(UTF_8);
    }

    /**
     * Appends extra steps to a fixed script. List.of rejects null elements, so no step may be
     * null.
     */
    private static Object[] after(String[] first, Object... then) {
        List<Object> steps = new ArrayList<>(List.of(first));
        steps.addAll(List.of(then));
        return steps.toArray();
    }

    private File file(String name) { return server.resolve("plugins/ChestRestock/" + name).toFile(); }

    /**
     * Reloads the file each time it is called, so it sees whatever the session saved last; a
     * missing file gives an empty configuration.
     */
    private FileConfiguration yaml(String name) { return YamlConfiguration.loadConfiguration(file(name)); }

    /**
     * The returned Runnable loads, changes and saves at its own place in the script, after the
     * earlier lines have written the file. The IOException is wrapped because Runnable cannot
     * throw checked exceptions.
     */
    private Runnable edit(String name, Consumer<FileConfiguration> change) {
        return () -> {
            FileConfiguration config = yaml(name);
            change.accept(config);
            try {
                config.save(file(name));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        };
    }

    /**
     * Counts the non-overlapping occurrences of part. The limit of -1 keeps trailing empty
     * strings, so a match at the end is counted: "a-b-" split on "-" gives 3 pieces, which means 2
     * matches. Pattern.quote makes brackets and slashes match literally.
     */
    private static int count(String text, String part) { return text.split(Pattern.quote(part), -1).length - 1; }

    @Test
    void helpListsTheCommands() throws Exception {
        String out = run("Steve /chestrestock", "Steve /chestrestock help");
        // The bare command and help each print the full list, so every line appears twice.
        assertEquals(2, count(out, "[Steve] [ChestRestock] List of commands:"));
        assertEquals(2, count(out, "[Steve] [ChestRestock] /chestrestock chest (create/edit) (name)"));
    }

    @Test
    void versionComesFromPluginYml() throws Exception {
        assertTrue(run("op Steve", "Steve /chestrestock version").contains("[Steve] [ChestRestock] Plugin version: 1.0"));
    }

    @Test
    void reloadRereadsConfigChestsAndPlayers() throws Exception {
        // The three files are changed after the placement has saved them and before the reload.
        // The reload must pick up the new prefix, the renamed chest and the contents Alex has
        // stored under the new name.
        String out = run(after(GOLD_PLACED, edit("config.yml", c -> c.set("config.prefix", "[Shop]")),
                edit("chests.yml", c -> c.set("chests.0.name", "Iron")),
                edit("players.yml", c -> c.set("players.Alex.Iron.contents.2", Map.of("item", "APPLE", "amount", 7))),
                "console /chestrestock reload", "Steve /chestrestock chest edit", "Alex click 1 64 1", "Alex show"));
        assertTrue(out.contains("[console] [Shop] Plugin reloaded"));
        assertTrue(out.contains("[Steve] [Shop] Chests: Iron"));
        // Alex sees the apple from players.yml rather than the chest's own items, because stored
        // contents exist for him under Iron.
        assertTrue(out.contains("Alex has \"Iron\" open:\n  2: 7 APPLE\n"));
    }

    @Test
    void creatingAChestSavesItsItemsAndHandsOverTheChestItem() throws Exception {
        String out = run("op Steve", "Steve /chestrestock chest create Gold", "Steve put 4 diamond 5", "Steve close", "Steve show");
        FileConfiguration chests = yaml("chests.yml");
        assertEquals("Gold", chests.getString("chests.0.name"));
        assertEquals("DIAMOND", chests.getString("chests.0.contents.4.item"));
        assertEquals(5, chests.getInt("chests.0.contents.4.amount"));
        // A newly created chest gets a claim of 1.
        assertEquals(1, chests.getInt("chests.0.claim"));
        assertTrue(out.contains("Steve opens \"Chest creator: Gold\""));
        assertTrue(out.contains("[Steve] [ChestRestock] Chest Gold has been created"));
        // After the creator closes, Steve holds a chest item named after the chest, and its lore
        // tells him to place it.
        assertTrue(out.contains("  0: 1 CHEST \"Gold\" /Place this chest where you want Gold to be at"));
    }

    @Test
    void editingListsTheChestsThenSavesTheNewItems() throws Exception {
        // The first session saves Gold; the second starts from that file, which shows the chest
        // survives a restart.
        run(GOLD_PLACED);
        // Edit without a name lists the chests. Lowercase gold still opens Gold, so the lookup
        // ignores case.
        String out = run("op Steve", "Steve /chestrestock chest edit", "Steve /chestrestock chest edit gold", "Steve show",
                "Steve put 1 apple 2", "Steve close", "Steve show");
        assertTrue(out.contains("[Steve] [ChestRestock] Chests: Gold"));
        assertTrue(out.contains("Steve has \"Chest editor: Gold\" open:\n  0: 5 DIAMOND\n  1: 3 BREAD\n"));
        assertTrue(out.contains("[Steve] [ChestRestock] Chest Gold has been edited"));
        assertTrue(out.contains("Steve's own inventory:\n  0: 1 CHEST \"Gold\""));
        assertEquals("APPLE", yaml("chests.yml").getString("chests.0.contents.1.item"));
        // Slot 0 was left untouched and keeps its amount of 5.
        assertEquals(5, yaml("chests.yml").getInt("chests.0.contents.0.amount"));
    }

    @Test
    void placingTheChestItemStoresWhereItStands() throws Exception {
        // No items are put in, so the chest is empty, and the negative z shows that signed
        // coordinates are stored.
        String out = run("op Steve", "Steve /chestrestock chest create Gold", "Steve close", "Steve place 7 70 -3", "Steve show");
        FileConfiguration chests = yaml("chests.yml");
        assertEquals(List.of("world", 7, 70, -3), List.of(chests.getString("chests.0.location.world"),
                chests.getInt("chests.0.location.x"), chests.getInt("chests.0.location.y"), chests.getInt("chests.0.location.z")));
        assertTrue(out.contains("Chest \"Gold\" has been succesfully saved!"));
        // The output ends with an empty inventory, which shows that placing used up the chest
        // item.
        assertTrue(out.endsWith("Steve's own inventory:\n"));
    }

    @Test
    void clickingAChestRunsItsActionsAndOpensItsItems() throws Exception {
        // A [command] action runs as the console, and a [message] action is sent to the clicking
        // player after colour codes are stripped.
        String out = run(after(GOLD_PLACED, edit("chests.yml", c -> c.set("chests.0.actions", List.of("[command]say gold found", "[message]&aWelcome"))),
                "console /chestrestock reload", "Alex click 1 64 1", "Alex show"));
        assertTrue(out.contains("console ran: say gold found"));
        assertTrue(out.contains("[Alex] [ChestRestock] Welcome"));
        assertTrue(out.contains("Alex has \"Gold\" open:\n  0: 5 DIAMOND\n  1: 3 BREAD\n"));
        assertEquals(1, yaml("players.yml").getInt("players.Alex.Gold.claimed"));
    }

    @Test
    void closingAChestKeepsWhatThePlayerLeftForNextTime() throws Exception {
        // Alex moves the diamonds into his own inventory. On reopening, the chest shows only what
        // he left, because his single claim is already used.
        String out = run(after(GOLD_PLACED, "Alex click 1 64 1", "Alex take 0", "Alex close", "Alex click 1 64 1", "Alex show"));
        FileConfiguration players = yaml("players.yml");
        assertFalse(players.contains("players.Alex.Gold.contents.0"));
        assertEquals("BREAD", players.getString("players.Alex.Gold.contents.1.item"));
        assertEquals(1, players.getInt("players.Alex.Gold.claimed"));
        assertTrue(out.contains("Alex has \"Gold\" open:\n  1: 3 BREAD\nAlex's own inventory:\n  0: 5 DIAMOND\n"));
    }

    @Test
    void wrongUseIsAnswered() throws Exception {
        // The first line fails because Steve is not yet op, the second because the console is not
        // a player, and the third because sell is not a subcommand.
        String out = run("Steve /chestrestock chest create Gold", "console /chestrestock chest create Gold", "Steve /chestrestock sell",
                "op Steve", "Steve /chestrestock chest", "Steve /chestrestock chest create", "Steve /chestrestock chest sell Gold");
        assertTrue(out.contains("[Steve] [ChestRestock] You do not have permission to do that"));
        assertTrue(out.contains("[console] [ChestRestock] Only players can do that"));
        assertTrue(out.contains("[Steve] [ChestRestock] Unknown command, see /chestrestock help"));
        // Both the bare chest subcommand and an unknown chest action produce the general usage
        // line.
        assertEquals(2, count(out, "[Steve] [ChestRestock] Use: /chestrestock chest (create/edit) (name)"));
        assertTrue(out.contains("[Steve] [ChestRestock] Use: /chestrestock chest create (name)"));
        assertFalse(out.contains("opens"));
    }

    @Test
    void versionAndReloadNeedAPermissionFromPlayersOnly() throws Exception {
        // The test expects the console to pass both permission checks while Steve, who is not op,
        // fails both.
        String out = run("Steve /chestrestock version", "Steve /chestrestock reload", "console /chestrestock version", "console /chestrestock reload");
        assertEquals(2, count(out, "[Steve] [ChestRestock] You do not have permission to do that"));
        assertTrue(out.contains("[console] [ChestRestock] Plugin version: 1.0\n[console] [ChestRestock] Plugin reloaded"));
    }

    @Test
    void chestNamesAreCheckedOnCreateAndEdit() throws Exception {
        // The name clash is found even though the case differs. The single "opens" comes from the
        // creator opened in the setup script.
        String out = run(after(GOLD_PLACED, "Steve /chestrestock chest create gold", "Steve /chestrestock chest edit Iron"));
        assertTrue(out.contains("A chest named gold already exists"));
        assertTrue(out.contains("There is no chest named Iron"));
        assertEquals(1, count(out, "opens"));
    }

    @Test
    void aFreedIdIsTakenByTheNextChest() throws Exception {
        // A takes id 0 and B takes id 1. Removing chests.0 and reloading frees id 0, so C takes 0
        // and D takes the next id, 2.
        run("op Steve", "Steve /chestrestock chest create A", "Steve close", "Steve /chestrestock chest create B", "Steve close",
                edit("chests.yml", c -> c.set("chests.0", null)), "console /chestrestock reload",
                "Steve /chestrestock chest create C", "Steve close", "Steve /chestrestock chest create D", "Steve close");
        FileConfiguration chests = yaml("chests.yml");
        assertEquals(List.of("C", "B", "D"), List.of(chests.getString("chests.0.name"), chests.getString("chests.1.name"), chests.getString("chests.2.name")));
        assertEquals(2, chests.getInt("max i"));
    }

    @Test
    void claimCountsHowOftenAPlayerGetsFreshItems() throws Exception {
        // The first click uses claim 1, and the second click opens nothing. Raising the claim to 2
        // gives Alex one fresh copy of the items on the third click, and the fourth opens nothing
        // again, so "Gold" opens twice.
        String out = run(after(GOLD_PLACED, "Alex click 1 64 1", "Alex take 0", "Alex take 1", "Alex close", "Alex click 1 64 1",
                edit("chests.yml", c -> c.set("chests.0.claim", 2)), "console /chestrestock reload",
                "Alex click 1 64 1", "Alex show", "Alex take 0", "Alex take 1", "Alex close", "Alex click 1 64 1"));
        assertEquals(2, count(out, "Alex opens \"Gold\""));
        assertTrue(out.contains("Alex has \"Gold\" open:\n  0: 5 DIAMOND\n  1: 3 BREAD\nAlex's own inventory:\n  0: 5 DIAMOND\n  1: 3 BREAD\n"));
        assertEquals(2, yaml("players.yml").getInt("players.Alex.Gold.claimed"));
    }

    @Test
    void nameLoreAndEnchantmentsSurviveEditorChestAndPlayersFile() throws Exception {
        // The colour codes are stripped from the name, the lore follows the slash, and the
        // enchantment is shown by its key and level.
        String sword = "  0: 1 DIAMOND_SWORD \"Lucky\" /old +minecraft:unbreaking 3\n";
        // The chest is written in a session of its own, so the next session starts with it already
        // on disk.
        run(edit("chests.yml", c -> {
            c.set("chests.0.name", "Gold");
            c.set("chests.0.claim", 1);
            c.set("chests.0.contents.0", Map.of("item", "DIAMOND_SWORD", "amount", 1, "name", "&6Lucky",
                    "lore", List.of("&7old"), "enchantments", List.of("unbreaking,3")));
        }));
        String out = run("op Steve", "Steve /chestrestock chest edit Gold", "Steve show", "Steve close", "Steve place 1 64 1",
                "Alex click 1 64 1", "Alex show", "Alex close", "Alex click 1 64 1", "Alex show");
        // It matches twice: once when Alex first opens the chest, and once when he reopens it with
        // his stored contents.
        assertEquals(2, count(out, "\"Gold\" open:\n" + sword));
        assertTrue(out.contains("\"Chest editor: Gold\" open:\n" + sword));
        // The same slot is checked in the chest file and in Alex's stored copy.
        String[][] slotZero = new String[][] {{"chests.yml", "chests.0.contents.0"}, {"players.yml", "players.Alex.Gold.contents.0"}};
        for (String[] saved : slotZero) {
            FileConfiguration yaml = yaml(saved[0]);
            assertEquals("&6Lucky", yaml.getString(saved[1] + ".name"));
            assertEquals(List.of("&7old"), yaml.getStringList(saved[1] + ".lore"));
            assertEquals(List.of("unbreaking,3"), yaml.getStringList(saved[1] + ".enchantments"));
        }
        // a plain item put in that slot, in the editor and in the player's chest, leaves none of them behind
        run("op Steve", "Steve /chestrestock chest edit Gold", "Steve put 0 diamond_sword 1", "Steve close", "Steve place 1 64 1",
                "Alex click 1 64 1", "Alex put 0 diamond_sword 1", "Alex close");
        for (String[] saved : slotZero) {
            FileConfiguration yaml = yaml(saved[0]);
            assertEquals(List.of("DIAMOND_SWORD", false, false, false), List.of(yaml.getString(saved[1] + ".item"),
                    yaml.contains(saved[1] + ".name"), yaml.contains(saved[1] + ".lore"), yaml.contains(saved[1] + ".enchantments")));
        }
    }
}

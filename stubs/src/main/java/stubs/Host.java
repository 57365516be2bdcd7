// Stand-in for the Minecraft server (stubs/): loads the plug-in from plugin.yml as a server would, then takes one action a line from standard input.
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Lines it takes:
 *   op NAME | NAME /COMMAND ARGS... | NAME put SLOT MATERIAL AMOUNT | NAME take SLOT | NAME hold SLOT
 *   NAME place X Y Z | NAME click X Y Z | NAME close | NAME show | stop
 * NAME console is the server console. After each line one tick passes and the tasks due then run.
 */
public final class Host {
    public static PrintStream out = System.out;
    public static PluginDescriptionFile description;
    public static File dataFolder;
    public static CommandSender console;
    public static PluginManager pluginManager;
    public static final Map<String, PluginCommand> commands = new HashMap<>();
    private static final Map<String, Player> players = new HashMap<>();
    private static final List<Task> tasks = new ArrayList<>();
    private static World world;
    private static long tick;

    private record Task(long due, Runnable task) { }

    private Host() { }

    /** Starts the server in the folder given (the working directory when none), reading lines from standard input. */
    public static void main(String[] args) throws Exception {
        run(new File(args.length > 0 ? args[0] : "."), new BufferedReader(new InputStreamReader(System.in)), System.out);
    }

    public static void run(File folder, BufferedReader in, PrintStream printTo) throws Exception {
        out = printTo;
        description = new PluginDescriptionFile(Host.class.getResourceAsStream("/plugin.yml"));
        dataFolder = new File(folder, "plugins/" + description.getName());
        console = new CommandSender("console", true);
        pluginManager = new PluginManager();
        world = new World("world");
        commands.clear();
        players.clear();
        tasks.clear();
        tick = 0;
        description.getCommands().forEach(name -> commands.put(name, new PluginCommand(name)));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.onEnable();
        out.println(description.getName() + " " + description.getVersion() + " enabled; type a line, or stop");
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] words = line.trim().split("\\s+");
            safely(() -> act(words));
            // Each line counts as one tick, unlike a server's twenty a second; a task scheduled at
            // tick 5 with delay 2 is due at 7, so it runs after the line that follows the one that
            // scheduled it.
            tick++;
            for (Task task : List.copyOf(tasks)) {
                if (task.due() <= tick) {
                    tasks.remove(task);
                    safely(task.task());
                }
            }
        }
        plugin.onDisable();
    }

    public static void schedule(Runnable task, long delay) { tasks.add(new Task(tick + delay, task)); }

    /** Runs a command of plugin.yml through its executor; any other is only printed. */
    public static boolean dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            out.println(sender.getName() + " ran: " + line);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private static void safely(Runnable action) {
        try {
            action.run();
        } catch (RuntimeException e) {
            out.println("error: " + e);
        }
    }

    private static void act(String[] words) {
        if (words[0].isEmpty()) {
            return;
        }
        if (words[0].equals("op")) {
            player(words[1]).setOp(true);
            out.println(words[1] + " is now an op");
            return;
        }
        CommandSender sender = words[0].equals("console") ? console : player(words[0]);
        if (words[1].startsWith("/")) {
            dispatch(sender, String.join(" ", Arrays.copyOfRange(words, 1, words.length)).substring(1));
            return;
        }
        Player player = (Player) sender;
        switch (words[1]) {
            case "put" -> open(player).setItem(number(words, 2), new ItemStack(Material.valueOf(words[3].toUpperCase()), number(words, 4)));
            case "take" -> {
                Inventory top = open(player);
                ItemStack item = top.getItem(number(words, 2));
                top.setItem(number(words, 2), null);
                if (item != null) {
                    player.getInventory().addItem(item);
                }
            }
            case "hold" -> player.getInventory().setHeldItemSlot(number(words, 2));
            case "place" -> {
                Block block = block(words);
                // Placing leaves the held stack whole, unlike a server in survival mode, which
                // takes one item from the hand.
                block.setType(player.getInventory().getItemInMainHand().getType());
                pluginManager.callEvent(new BlockPlaceEvent(block, player));
            }
            // Only fires the event: nothing opens the clicked block's inventory unless a listener
            // does, unlike a server, which opens a chest on right-click itself.
            case "click" -> pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block(words)));
            case "close" -> player.closeInventory();
            case "show" -> show(player);
            default -> out.println("unknown line: " + String.join(" ", words));
        }
    }

    private static Player player(String name) { return players.computeIfAbsent(name, n -> new Player(n, world)); }

    private static int number(String[] words, int index) { return Integer.parseInt(words[index]); }

    private static Block block(String[] words) { return world.getBlockAt(number(words, 2), number(words, 3), number(words, 4)); }

    private static Inventory open(Player player) {
        if (player.getOpenInventory() == null) {
            throw new IllegalStateException(player.getName() + " has no inventory open");
        }
        return player.getOpenInventory().getTopInventory();
    }

    private static void show(Player player) {
        InventoryView view = player.getOpenInventory();
        if (view != null) {
            out.println(player.getName() + " has \"" + ChatColor.stripColor(view.getTitle()) + "\" open:");
            list(view.getTopInventory());
        }
        out.println(player.getName() + "'s own inventory:");
        list(player.getInventory());
    }

    private static void list(Inventory inventory) {
        for (int i = 0; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) != null) {
                out.println("  " + i + ": " + inventory.getItem(i));
            }
        }
    }
}

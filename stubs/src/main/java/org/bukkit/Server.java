// Paper server stand-in: loads the plug-in as Paper would and plays the players' part (see README).
package org.bukkit;

import com.destroystokyo.paper.event.player.PlayerJumpEvent;

import java.io.*;
import java.util.*;

import org.bukkit.block.Block;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class Server {

    final Map<String, Player> players = new LinkedHashMap<>();
    final Map<NamespacedKey, Recipe> recipes = new LinkedHashMap<>();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Set<String> everyone = new HashSet<>();
    private final Map<String, Set<String>> denied = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final File pluginsFolder;
    private JavaPlugin plugin;

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        server.start();
        Scanner in = new Scanner(System.in);
        for (String line; in.hasNextLine() && !(line = in.nextLine()).strip().equals("stop"); ) {
            server.run(line);
        }
        server.stop();
    }

    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Map<String, Map<String, Object>> yml = new Yaml()
                .load(getClass().getResourceAsStream("/plugin.yml"));
        yml.get("commands").keySet().forEach(name -> commands.put(name, new PluginCommand()));
        yml.get("permissions").forEach((permission, spec) -> {
            if (((Map<String, Object>) spec).get("default") == Boolean.TRUE) {
                everyone.add(permission);
            }
        });
        String name = String.valueOf(yml.get("name"));
        plugin = (JavaPlugin) Class.forName(String.valueOf(yml.get("main"))).getConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, name), name);
        plugin.onEnable();
    }

    public void stop() { plugin.onDisable(); }

    public PluginManager getPluginManager() { return pluginManager; }

    public PluginCommand getPluginCommand(String name) { return commands.get(name); }

    public void run(String line) {
        String[] words = line.strip().split("\\s+");
        try {
            switch (words[0]) {
                case "join" -> join(words[1], line.endsWith(" op"));
                case "quit" -> pluginManager.callEvent(new PlayerQuitEvent(
                        players.remove(player(words[1]).getName())));
                case "deny" -> denied.computeIfAbsent(words[1], key -> new HashSet<>()).add(words[2]);
                case "setblock" -> block(world(words.length > 5 ? words[5] : "world"), words, 1)
                        .setType(material(words[4]));
                case "explode" -> explode(block(world("world"), words, 1), number(words[4]),
                        line.endsWith(" block"));
                case "inv" -> Arrays.stream(player(words[1]).getInventory().getContents())
                        .filter(Objects::nonNull).forEach(System.out::println);
                default -> {
                    if (commands.containsKey(words[0].replace("/", ""))) {
                        command(new CommandSender("CONSOLE", permission -> true), words, 0);
                    } else {
                        act(player(words[0]), words, line);
                    }
                }
            }
        } catch (RuntimeException exception) {
            System.out.println("error: " + exception);
        }
        for (World world : worlds.values()) {
            world.particles.forEach((kind, count) -> System.out.println("particles " + count + " " + kind));
            world.particles.clear();
        }
    }

    private void act(Player player, String[] words, String line) {
        switch (words[1]) {
            case "tp" -> player.teleportAsync(new Location(
                    words.length > 5 ? world(words[5]) : player.getWorld(), Double.parseDouble(words[2]),
                    Double.parseDouble(words[3]), Double.parseDouble(words[4])));
            case "jump" -> pluginManager.callEvent(new PlayerJumpEvent(player));
            case "sneak" -> pluginManager.callEvent(new PlayerToggleSneakEvent(player, true));
            case "place" -> place(player, block(player.getWorld(), words, 2));
            case "break" -> breakBlock(player, block(player.getWorld(), words, 2));
            case "craft" -> craft(player, Arrays.stream(words, 2, 11).map(Server::material).toList());
            case "tab" -> {
                // A trailing space starts a new, empty argument, as in the game's chat box.
                String[] args = (line.stripLeading() + (words.length == 3 ? " " : "")).split(" +", -1);
                System.out.println("completions " + command(words[2]).tabComplete(player, words[2],
                        Arrays.copyOfRange(args, 3, args.length)));
            }
            default -> command(player, words, 1);
        }
    }

    private void join(String name, boolean op) {
        Set<String> deniedHere = denied.computeIfAbsent(name, key -> new HashSet<>());
        Player player = new Player(name, permission -> !deniedHere.contains(permission)
                && (op || everyone.contains(permission)), new Location(world("world"), 0.5, 64, 0.5));
        players.put(name, player);
        System.out.println(name + " joined");
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    // The first stack in the inventory is placed, and one is taken from it.
    private void place(Player player, Block block) {
        ItemStack[] contents = player.getInventory().getContents();
        int slot = 0;
        while (contents[slot] == null) {
            slot++;
        }
        ItemStack item = contents[slot];
        block.setType(item.getType());
        // The block is set before the event and never put back, whereas Paper undoes a cancelled
        // place.
        pluginManager.callEvent(new BlockPlaceEvent(block, item));
        item.setAmount(item.getAmount() - 1);
        contents[slot] = item.getAmount() > 0 ? item : null;
        System.out.println(player.getName() + " placed " + item.getType() + " at " + block.getLocation());
    }

    private void breakBlock(Player player, Block block) {
        Material type = block.getType();
        BlockBreakEvent event = new BlockBreakEvent(block);
        pluginManager.callEvent(event);
        // Set to air whatever the listeners did; in Paper a cancelled break leaves the block in
        // place.
        block.setType(Material.AIR);
        System.out.println(player.getName() + " broke " + type + " at " + block.getLocation());
        if (event.isDropItems() && type.isItem() && !type.isAir()) {
            block.getWorld().dropItemNaturally(block.getLocation(), new ItemStack(type, 1));
        }
    }

    private void craft(Player player, List<Material> grid) {
        CraftingInventory inventory = new CraftingInventory(recipes.values().stream()
                .filter(recipe -> recipe instanceof ShapedRecipe shaped
                        && String.join("", shaped.getShape()).chars().mapToObj(symbol -> shaped
                                .getIngredientMap().getOrDefault((char) symbol, Material.AIR))
                                .toList().equals(grid))
                .findFirst().orElse(null));
        pluginManager.callEvent(new PrepareItemCraftEvent(inventory, new InventoryView(player)));
        System.out.println(player.getName() + " crafts "
                + Objects.requireNonNullElse(inventory.getResult(), "nothing"));
    }

    // Every non-air block within the radius is in the event's list; what is left in it turns to air.
    private void explode(Block center, int radius, boolean byBlock) {
        List<Block> blocks = new ArrayList<>();
        for (List<Integer> at : center.getWorld().blocks.keySet()) {
            int dx = at.get(0) - center.getX();
            int dy = at.get(1) - center.getY();
            int dz = at.get(2) - center.getZ();
            if (dx * dx + dy * dy + dz * dz <= radius * radius) {
                blocks.add(center.getRelative(dx, dy, dz));
            }
        }
        pluginManager.callEvent(byBlock ? new BlockExplodeEvent(blocks) : new EntityExplodeEvent(blocks));
        // The event's cancellation is never read; in Paper a cancelled explosion destroys nothing.
        blocks.forEach(block -> block.setType(Material.AIR));
        System.out.println("explosion destroyed " + blocks.size() + " blocks");
    }

    private Player player(String name) {
        return Objects.requireNonNull(Bukkit.getPlayerExact(name), "no player " + name);
    }

    private PluginCommand command(String label) {
        return Objects.requireNonNull(commands.get(label.replace("/", "")), "unknown command " + label);
    }

    private void command(CommandSender sender, String[] words, int at) {
        command(words[at]).execute(sender, words[at].replace("/", ""),
                Arrays.copyOfRange(words, at + 1, words.length));
    }

    private World world(String name) { return worlds.computeIfAbsent(name, World::new); }

    private static Block block(World world, String[] words, int at) {
        return world.getBlockAt(number(words[at]), number(words[at + 1]), number(words[at + 2]));
    }

    private static Material material(String name) {
        return Objects.requireNonNull(Material.matchMaterial(name), "no material " + name);
    }

    private static int number(String text) { return Integer.parseInt(text); }
}

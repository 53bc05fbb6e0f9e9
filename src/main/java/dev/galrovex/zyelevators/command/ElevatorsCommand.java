/*
 * Runs the zyelevators command and completes its arguments. The lowered first word must be give or
 * reload, and the sender needs zyelevators.<that word>; give builds elevator items through
 * ElevatorItems for a named player. Settings and Messages are fetched from the plugin on each call
 * and never kept, so they follow the latest reload.
 */
package dev.galrovex.zyelevators.command;

import dev.galrovex.zyelevators.ZyElevators;
import dev.galrovex.zyelevators.config.Messages;
import dev.galrovex.zyelevators.config.Settings;
import dev.galrovex.zyelevators.elevator.ElevatorItems;

import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import net.kyori.adventure.text.minimessage.tag.resolver.Placeholder;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public final class ElevatorsCommand implements CommandExecutor, TabCompleter {

    /**
     * Lower case to match the lowered input; each word also names its permission and is what the
     * first argument offers.
     */
    private static final List<String> SUBCOMMANDS = List.of("give", "reload");

    private final ZyElevators plugin;
    private final ElevatorItems items;

    public ElevatorsCommand(ZyElevators plugin, ElevatorItems items) {
        this.plugin = plugin;
        this.items = items;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        Messages messages = plugin.messages();
        String sub = args.length > 0 ? args[0].toLowerCase(Locale.ROOT) : "";
        // Checked before the permission, so an empty or unknown word shows the usage even to a
        // sender without any permission.
        if (!SUBCOMMANDS.contains(sub)) {
            messages.sendLines(sender, "usage");
        } else if (!sender.hasPermission("zyelevators." + sub)) {
            messages.send(sender, "no-permission");
        } else if (sub.equals("reload")) {
            plugin.reload();
            // Said in the reloaded messages, so a changed language shows at once.
            plugin.messages().send(sender, "reloaded");
        } else {
            give(sender, args, messages);
        }
        // Always true, so Bukkit never adds its own usage text; every mistake is already answered
        // above.
        return true;
    }

    private void give(CommandSender sender, String[] args, Messages messages) {
        if (args.length < 2) {
            messages.sendLines(sender, "usage");
            return;
        }
        // The name is matched without regard to case, so give steve finds Steve.
        Player target = Bukkit.getPlayerExact(args[1]);
        if (target == null) {
            messages.send(sender, "player-not-found", Placeholder.unparsed("player", args[1]));
            return;
        }
        Settings settings = plugin.settings();
        // No third argument means the first configured block; a name matchMaterial does not know
        // gives null.
        Material block = args.length > 2 ? Material.matchMaterial(args[2])
                : settings.blocks().iterator().next();
        if (block == null || !settings.isElevatorBlock(block)) {
            messages.send(sender, "invalid-block", Placeholder.unparsed("block", args[2]));
            return;
        }
        // Text that is no number of one or two digits reads as 0, which the range check refuses.
        int amount = args.length < 4 ? 1 : args[3].matches("\\d{1,2}") ? Integer.parseInt(args[3]) : 0;
        // Example: "65" passes the digit check but fails here, while "x" and "100" read as 0 and
        // fail too; the reply quotes the typed text, not the number.
        if (amount < 1 || amount > 64) {
            messages.send(sender, "invalid-amount", Placeholder.unparsed("amount", args[3]));
            return;
        }

        // What does not fit in the inventory drops at the player's feet, so nothing is lost.
        target.getInventory().addItem(items.create(block, amount)).values()
                .forEach(rest -> target.getWorld().dropItemNaturally(target.getLocation(), rest));
        // The message reports the full amount even when part of it was dropped.
        messages.send(sender, "given", Placeholder.unparsed("amount", String.valueOf(amount)),
                ElevatorItems.blockName(block), Placeholder.unparsed("player", target.getName()));
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Positions two and three complete only after give, and only for a sender allowed to use
        // it.
        boolean give = args.length > 1 && args[0].equalsIgnoreCase("give")
                && sender.hasPermission("zyelevators.give");
        Stream<String> options = switch (args.length) {
            case 1 -> SUBCOMMANDS.stream().filter(sub -> sender.hasPermission("zyelevators." + sub));
            case 2 -> give ? Bukkit.getOnlinePlayers().stream().map(Player::getName) : Stream.empty();
            case 3 -> give ? plugin.settings().blocks().stream()
                    .map(block -> block.name().toLowerCase(Locale.ROOT)) : Stream.empty();
            default -> Stream.empty();
        };
        // Empty after a trailing space, so every option matches; typing R keeps reload but not
        // give.
        String typed = args[args.length - 1].toLowerCase(Locale.ROOT);
        return options.filter(option -> option.toLowerCase(Locale.ROOT).startsWith(typed)).toList();
    }
}

// Paper API stand-in.
package org.bukkit.command;

import java.util.function.Predicate;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

// The server decides the permissions, as a permissions plug-in would.
public class CommandSender implements Audience {

    private final String name;
    private final Predicate<String> permissions;

    public CommandSender(String name, Predicate<String> permissions) {
        this.name = name;
        this.permissions = permissions;
    }

    public String getName() { return name; }

    public boolean hasPermission(String permission) { return permissions.test(permission); }

    /**
     * Prints the plain text with the sender's name, dropping colours and formatting, where Paper
     * sends the message itself.
     */
    @Override
    public void sendMessage(Component message) { print("", message); }

    protected void print(String where, Component message) {
        System.out.println("[" + name + where + "] "
                + PlainTextComponentSerializer.plainText().serialize(message));
    }
}

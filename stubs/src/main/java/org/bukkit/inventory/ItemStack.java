// Paper API stand-in.
package org.bukkit.inventory;

import java.util.function.Consumer;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public final class ItemStack {

    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }

    public int getAmount() { return amount; }

    public void setAmount(int amount) { this.amount = amount; }

    public boolean hasItemMeta() { return meta != null; }

    /**
     * Returns the stored meta itself, not a copy as in Paper, so edits show on the stack at once.
     */
    public ItemMeta getItemMeta() { return meta != null ? meta : new ItemMeta(); }

    public boolean editMeta(Consumer<? super ItemMeta> editor) {
        meta = getItemMeta();
        editor.accept(meta);
        return true;
    }

    @Override
    public String toString() { return amount + " " + type + (meta != null ? " " + meta : ""); }
}

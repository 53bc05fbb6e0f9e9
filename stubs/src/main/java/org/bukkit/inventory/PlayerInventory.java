// Paper API stand-in.
package org.bukkit.inventory;

import java.util.*;

public final class PlayerInventory {

    private final ItemStack[] contents = new ItemStack[36];

    /**
     * Returns the live array, where Bukkit returns a copy.
     */
    public ItemStack[] getContents() { return contents; }

    // Stacks go to empty slots, unmerged.
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int slot = Arrays.asList(contents).indexOf(null);
            if (slot < 0) {
                left.put(i, items[i]);
            } else {
                contents[slot] = items[i];
            }
        }
        return left;
    }
}

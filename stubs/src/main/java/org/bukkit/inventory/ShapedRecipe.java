// Paper API stand-in.
package org.bukkit.inventory;

import java.util.*;

import org.bukkit.*;

public record ShapedRecipe(NamespacedKey getKey, ItemStack getResult, List<String> getShape,
        Map<Character, Material> getIngredientMap) implements Recipe, Keyed {

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this(key, result, new ArrayList<>(), new HashMap<>());
    }

    /**
     * Appends rows unchecked, where Bukkit replaces the shape and checks its size.
     */
    public void shape(String... rows) { getShape.addAll(List.of(rows)); }

    public void setIngredient(char symbol, Material ingredient) {
        getIngredientMap.put(symbol, ingredient);
    }

    // Groups only sort the recipe book, which no one sees here.
    public void setGroup(String group) {
    }
}

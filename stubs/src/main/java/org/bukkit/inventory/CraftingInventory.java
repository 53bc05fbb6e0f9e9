// Paper API stand-in.
package org.bukkit.inventory;

/**
 * Has no crafting grid, only a recipe and a result.
 */
public final class CraftingInventory {

    private final Recipe recipe;
    private ItemStack result;

    public CraftingInventory(Recipe recipe) {
        this.recipe = recipe;
        this.result = recipe != null ? recipe.getResult() : null;
    }

    public Recipe getRecipe() { return recipe; }

    public ItemStack getResult() { return result; }

    public void setResult(ItemStack result) { this.result = result; }
}

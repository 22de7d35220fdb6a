// Stand-in for the game's item type: just its properties.
package net.minecraft.world.item;

public class Item {
    final int maxStackSize;

    public Item(Properties properties) {
        // Keeps only the stack size, unlike the game's Item.
        maxStackSize = properties.maxStackSize;
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    public static class Properties {
        private int maxStackSize = 64;

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }
    }
}

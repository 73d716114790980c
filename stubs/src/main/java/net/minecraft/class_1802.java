// Stand-in for Minecraft 1.20.1 (intermediary names): Items; every block but air and the crops also gets its block item.
package net.minecraft;

/**
 * Registers a small set of items, so raw ids and registry order do not match Minecraft's, and the
 * settings here have no food component, so carrot, potato, beetroot and rotten flesh are not
 * edible.
 */
public final class class_1802 {
    /**
     * Planks are plain items here, and the static block then maps each plank block to them, so
     * they place nothing, while in Minecraft they are the block items of the plank blocks.
     */
    public static final class_1792 field_22031 = register("crimson_planks", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_22032 = register("warped_planks", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_37507 = register("mangrove_planks", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_40213 = register("bamboo_planks", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_42687 = register("cherry_planks", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8113 = register("spruce_planks", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8118 = register("oak_planks", new class_1792(new class_1792.class_1793()));
    /**
     * Minecraft's air item is an air block item tied to the air block, but here it is a plain item
     * with no block.
     */
    public static final class_1792 field_8162 = register("air", new class_1792(new class_1792.class_1793()));
    /**
     * Minecraft's carrot, potato and seeds are aliased block items of their crops, and the first
     * two are edible, but here they are plain block items with no food.
     */
    public static final class_1792 field_8179 = register("carrot", new class_1747(class_2246.field_10609, new class_1792.class_1793()));
    public static final class_1792 field_8191 = register("birch_planks", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8309 = register("beetroot_seeds", new class_1747(class_2246.field_10341, new class_1792.class_1793()));
    public static final class_1792 field_8317 = register("wheat_seeds", new class_1747(class_2246.field_10293, new class_1792.class_1793()));
    public static final class_1792 field_8404 = register("dark_oak_planks", new class_1792(new class_1792.class_1793()));
    /**
     * This is a plain item here, while Minecraft's book is a BookItem that can be enchanted only
     * as a single book.
     */
    public static final class_1792 field_8529 = register("book", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8567 = register("potato", new class_1747(class_2246.field_10247, new class_1792.class_1793()));
    public static final class_1792 field_8598 = register("enchanted_book", new class_1772(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 field_8651 = register("acacia_planks", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8790 = register("nether_wart", new class_1747(class_2246.field_9974, new class_1792.class_1793()));
    public static final class_1792 field_8842 = register("jungle_planks", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8861 = register("wheat", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8186 = register("beetroot", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8600 = register("stick", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8477 = register("diamond", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8620 = register("iron_ingot", new class_1792(new class_1792.class_1793()));
    /**
     * Minecraft gives every netherite item fireproof settings, so dropped ones survive fire and
     * lava, but these settings have no such option.
     */
    public static final class_1792 field_22020 = register("netherite_ingot", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8759 = register("lapis_lazuli", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8511 = register("rotten_flesh", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8091 = register("wooden_sword", new class_1829(class_1834.field_8922, new class_1792.class_1793()));
    public static final class_1792 field_8371 = register("iron_sword", new class_1829(class_1834.field_8923, new class_1792.class_1793()));
    public static final class_1792 field_8802 = register("diamond_sword", new class_1829(class_1834.field_8930, new class_1792.class_1793()));
    public static final class_1792 field_22022 = register("netherite_sword", new class_1829(class_1834.field_22033, new class_1792.class_1793()));
    public static final class_1792 field_8647 = register("wooden_pickaxe", new class_1810(class_1834.field_8922, new class_1792.class_1793()));
    public static final class_1792 field_8403 = register("iron_pickaxe", new class_1810(class_1834.field_8923, new class_1792.class_1793()));
    public static final class_1792 field_8377 = register("diamond_pickaxe", new class_1810(class_1834.field_8930, new class_1792.class_1793()));
    public static final class_1792 field_22024 = register("netherite_pickaxe", new class_1810(class_1834.field_22033, new class_1792.class_1793()));
    public static final class_1792 field_8475 = register("iron_axe", new class_1743(class_1834.field_8923, new class_1792.class_1793()));
    public static final class_1792 field_8556 = register("diamond_axe", new class_1743(class_1834.field_8930, new class_1792.class_1793()));
    public static final class_1792 field_22025 = register("netherite_axe", new class_1743(class_1834.field_22033, new class_1792.class_1793()));
    public static final class_1792 field_8699 = register("iron_shovel", new class_1821(class_1834.field_8923, new class_1792.class_1793()));
    public static final class_1792 field_8250 = register("diamond_shovel", new class_1821(class_1834.field_8930, new class_1792.class_1793()));
    public static final class_1792 field_22023 = register("netherite_shovel", new class_1821(class_1834.field_22033, new class_1792.class_1793()));
    public static final class_1792 field_8609 = register("iron_hoe", new class_1794(class_1834.field_8923, new class_1792.class_1793()));
    public static final class_1792 field_8527 = register("diamond_hoe", new class_1794(class_1834.field_8930, new class_1792.class_1793()));
    public static final class_1792 field_22026 = register("netherite_hoe", new class_1794(class_1834.field_22033, new class_1792.class_1793()));
    public static final class_1792 field_8868 = register("shears", new class_1820(new class_1792.class_1793().method_7895(238)));
    public static final class_1792 field_8547 = register("trident", new class_1835(new class_1792.class_1793().method_7895(250)));
    public static final class_1792 field_8102 = register("bow", new class_1753(new class_1792.class_1793().method_7895(384)));
    public static final class_1792 field_8399 = register("crossbow", new class_1764(new class_1792.class_1793().method_7895(465)));
    public static final class_1792 field_8639 = register("firework_rocket", new class_1781(new class_1792.class_1793()));
    public static final class_1792 field_8805 = register("diamond_helmet", new class_1738(class_1740.field_7889, class_1738.class_8051.field_41934, new class_1792.class_1793()));
    public static final class_1792 field_8058 = register("diamond_chestplate", new class_1738(class_1740.field_7889, class_1738.class_8051.field_41935, new class_1792.class_1793()));
    public static final class_1792 field_8348 = register("diamond_leggings", new class_1738(class_1740.field_7889, class_1738.class_8051.field_41936, new class_1792.class_1793()));
    public static final class_1792 field_8285 = register("diamond_boots", new class_1738(class_1740.field_7889, class_1738.class_8051.field_41937, new class_1792.class_1793()));
    public static final class_1792 field_22027 = register("netherite_helmet", new class_1738(class_1740.field_21977, class_1738.class_8051.field_41934, new class_1792.class_1793()));
    public static final class_1792 field_22028 = register("netherite_chestplate", new class_1738(class_1740.field_21977, class_1738.class_8051.field_41935, new class_1792.class_1793()));
    public static final class_1792 field_22029 = register("netherite_leggings", new class_1738(class_1740.field_21977, class_1738.class_8051.field_41936, new class_1792.class_1793()));
    public static final class_1792 field_22030 = register("netherite_boots", new class_1738(class_1740.field_21977, class_1738.class_8051.field_41937, new class_1792.class_1793()));

    static {
        // Each block without an item gets a plain block item with default settings, while
        // Minecraft declares every block item one by one, some with their own rarity, stack size
        // or fireproofing.
        for (class_2248 block : class_7923.field_41175) {
            class_2960 id = class_7923.field_41175.method_10221(block);
            if (block == class_2246.field_10124 || block instanceof class_2302 || block == class_2246.field_9974) continue;
            class_1792 existing = class_7923.field_41178.method_10223(id);
            if (existing == field_8162) register(id.method_12832(), new class_1747(block, new class_1792.class_1793()));
            else class_2248.ITEMS.put(block, existing);
        }
    }

    private class_1802() {}

    private static class_1792 register(String id, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, new class_2960(id), item);
    }
}

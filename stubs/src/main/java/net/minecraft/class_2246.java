// Stand-in for Minecraft 1.20.1 (intermediary names): Blocks, registered as minecraft:<id>; the tags a block is in follow from its id.
package net.minecraft;

import java.util.List;

public final class class_2246 {
    private static final List<String> PICKAXE = List.of("stone", "granite", "diorite", "andesite", "tuff", "deepslate", "cobblestone",
            "cobbled_deepslate", "netherrack", "end_stone", "basalt", "smooth_basalt", "blackstone", "calcite", "dripstone_block",
            "ancient_debris", "spawner");
    private static final List<String> SHOVEL = List.of("dirt", "grass_block", "sand", "red_sand", "gravel", "clay", "soul_sand",
            "soul_soil", "snow_block", "mud", "mycelium", "podzol", "farmland", "dirt_path", "coarse_dirt", "rooted_dirt");

    public static final class_2248 field_10010 = register("dark_oak_log", 2.0F);
    public static final class_2248 field_10037 = register("spruce_log", 2.0F);
    public static final class_2248 field_10084 = register("stripped_jungle_wood", 2.0F);
    public static final class_2248 field_10102 = register("sand", 0.5F);
    public static final class_2248 field_10103 = register("stripped_acacia_wood", 2.0F);
    public static final class_2248 field_10114 = register("soul_sand", 0.5F);
    public static final class_2248 field_10115 = register("andesite", 1.5F);
    public static final class_2248 field_10124 = register("air", 0.0F);
    public static final class_2248 field_10126 = register("oak_wood", 2.0F);
    public static final class_2248 field_10155 = register("spruce_wood", 2.0F);
    public static final class_2248 field_10178 = register("dark_oak_wood", 2.0F);
    public static final class_2248 field_10194 = register("dirt_path", 0.5F);
    public static final class_2248 field_10204 = register("stripped_birch_wood", 2.0F);
    public static final class_2248 field_10213 = register("nether_quartz_ore", 3.0F, 2);
    /**
     * Vanilla grass block, gravel, clay, mycelium and farmland are 0.6 and snow block 0.2; here
     * all of these soils are 0.5.
     */
    public static final class_2248 field_10219 = register("grass_block", 0.5F);
    public static final class_2248 field_10244 = register("stripped_dark_oak_log", 2.0F);
    public static final class_2248 field_10247 = register("potatoes", new class_2302(7, () -> class_1802.field_8567, () -> class_1802.field_8567));
    public static final class_2248 field_10250 = register("stripped_oak_wood", 2.0F);
    public static final class_2248 field_10253 = register("coarse_dirt", 0.5F);
    public static final class_2248 field_10254 = register("stripped_jungle_log", 2.0F);
    public static final class_2248 field_10255 = register("gravel", 0.5F);
    public static final class_2248 field_10260 = register("spawner", 5.0F, 15);
    public static final class_2248 field_10293 = register("wheat", new class_2302(7, () -> class_1802.field_8317, () -> class_1802.field_8861));
    public static final class_2248 field_10303 = register("jungle_wood", 2.0F);
    public static final class_2248 field_10306 = register("jungle_log", 2.0F);
    public static final class_2248 field_10307 = register("birch_wood", 2.0F);
    public static final class_2248 field_10340 = register("stone", 1.5F);
    public static final class_2248 field_10341 = register("beetroots", new class_2302(3, () -> class_1802.field_8309, () -> class_1802.field_8186));
    public static final class_2248 field_10362 = register("farmland", 0.5F);
    public static final class_2248 field_10366 = register("stripped_birch_log", 2.0F);
    public static final class_2248 field_10374 = register("stripped_dark_oak_wood", 2.0F);
    public static final class_2248 field_10402 = register("mycelium", 0.5F);
    public static final class_2248 field_10431 = register("oak_log", 2.0F);
    public static final class_2248 field_10436 = register("stripped_spruce_log", 2.0F);
    /**
     * Vanilla cobblestone has hardness 2.0, not 1.5 as here.
     */
    public static final class_2248 field_10445 = register("cobblestone", 1.5F);
    public static final class_2248 field_10460 = register("clay", 0.5F);
    /**
     * Vanilla end stone is 3.0.
     */
    public static final class_2248 field_10471 = register("end_stone", 1.5F);
    public static final class_2248 field_10474 = register("granite", 1.5F);
    public static final class_2248 field_10491 = register("snow_block", 0.5F);
    public static final class_2248 field_10508 = register("diorite", 1.5F);
    public static final class_2248 field_10511 = register("birch_log", 2.0F);
    /**
     * Vanilla netherrack is 0.4, far softer than the 1.5 here.
     */
    public static final class_2248 field_10515 = register("netherrack", 1.5F);
    public static final class_2248 field_10519 = register("stripped_oak_log", 2.0F);
    public static final class_2248 field_10520 = register("podzol", 0.5F);
    public static final class_2248 field_10533 = register("acacia_log", 2.0F);
    public static final class_2248 field_10534 = register("red_sand", 0.5F);
    public static final class_2248 field_10558 = register("stripped_spruce_wood", 2.0F);
    public static final class_2248 field_10566 = register("dirt", 0.5F);
    public static final class_2248 field_10609 = register("carrots", new class_2302(7, () -> class_1802.field_8179, () -> class_1802.field_8179));
    public static final class_2248 field_10622 = register("stripped_acacia_log", 2.0F);
    public static final class_2248 field_22090 = register("soul_soil", 0.5F);
    /**
     * Vanilla basalt and smooth basalt are 1.25.
     */
    public static final class_2248 field_22091 = register("basalt", 1.5F);
    /**
     * Vanilla ancient debris has hardness 30.0, not 5.0.
     */
    public static final class_2248 field_22109 = register("ancient_debris", 5.0F);
    public static final class_2248 field_22111 = register("warped_stem", 2.0F);
    public static final class_2248 field_22112 = register("stripped_warped_stem", 2.0F);
    public static final class_2248 field_22118 = register("crimson_stem", 2.0F);
    public static final class_2248 field_22119 = register("stripped_crimson_stem", 2.0F);
    public static final class_2248 field_22503 = register("warped_hyphae", 2.0F);
    public static final class_2248 field_22504 = register("stripped_warped_hyphae", 2.0F);
    public static final class_2248 field_22505 = register("crimson_hyphae", 2.0F);
    public static final class_2248 field_22506 = register("stripped_crimson_hyphae", 2.0F);
    public static final class_2248 field_23077 = register("nether_gold_ore", 3.0F, 1);
    public static final class_2248 field_23869 = register("blackstone", 1.5F);
    /**
     * Vanilla calcite is 0.75.
     */
    public static final class_2248 field_27114 = register("calcite", 1.5F);
    public static final class_2248 field_27165 = register("tuff", 1.5F);
    public static final class_2248 field_28049 = register("dripstone_block", 1.5F);
    public static final class_2248 field_28108 = register("sculk_sensor", 1.5F, 5);
    public static final class_2248 field_28685 = register("rooted_dirt", 0.5F);
    /**
     * Vanilla deepslate is 3.0 and cobbled deepslate 3.5, not 1.5 as here.
     */
    public static final class_2248 field_28888 = register("deepslate", 1.5F);
    public static final class_2248 field_29031 = register("cobbled_deepslate", 1.5F);
    public static final class_2248 field_29032 = register("smooth_basalt", 1.5F);
    public static final class_2248 field_37545 = register("mangrove_log", 2.0F);
    public static final class_2248 field_37548 = register("stripped_mangrove_log", 2.0F);
    public static final class_2248 field_37549 = register("mangrove_wood", 2.0F);
    public static final class_2248 field_37550 = register("stripped_mangrove_wood", 2.0F);
    /**
     * Vanilla sculk and sculk vein are 0.2, and sculk catalyst and shrieker 3.0.
     */
    public static final class_2248 field_37568 = register("sculk", 0.5F, 1);
    public static final class_2248 field_37569 = register("sculk_vein", 0.5F);
    public static final class_2248 field_37570 = register("sculk_catalyst", 1.5F, 5);
    public static final class_2248 field_37571 = register("sculk_shrieker", 1.5F, 5);
    public static final class_2248 field_37576 = register("mud", 0.5F);
    public static final class_2248 field_41072 = register("bamboo_block", 2.0F);
    public static final class_2248 field_41073 = register("stripped_bamboo_block", 2.0F);
    public static final class_2248 field_42729 = register("cherry_log", 2.0F);
    public static final class_2248 field_42730 = register("stripped_cherry_wood", 2.0F);
    public static final class_2248 field_42732 = register("stripped_cherry_log", 2.0F);
    public static final class_2248 field_42733 = register("cherry_wood", 2.0F);
    public static final class_2248 field_9974 = register("nether_wart", 0.0F);
    public static final class_2248 field_9999 = register("acacia_wood", 2.0F);
    public static final class_2248 field_10418 = register("coal_ore", 3.0F, 1);
    public static final class_2248 field_10212 = register("iron_ore", 3.0F);
    public static final class_2248 field_10571 = register("gold_ore", 3.0F);
    public static final class_2248 field_10442 = register("diamond_ore", 3.0F, 3);
    public static final class_2248 field_10503 = register("oak_leaves", 0.2F);
    public static final class_2248 field_10161 = register("oak_planks", 2.0F);
    /**
     * Vanilla bookshelf is 1.5 and crafting table 2.5.
     */
    public static final class_2248 field_10504 = register("bookshelf", 2.0F);
    public static final class_2248 field_9980 = register("crafting_table", 2.0F);
    public static final class_2248 field_9987 = register("bedrock", -1.0F);

    private class_2246() {}

    private static class_2248 register(String id, float hardness) { return register(id, new class_2248(hardness)); }

    private static class_2248 register(String id, float hardness, int xp) { return register(id, new class_2248(hardness, xp)); }

    /**
     * Vanilla fills block tags from data packs; here each tag is derived from the id as the block
     * registers, so a new block gets tags only by a matching id or an explicit add.
     */
    private static class_2248 register(String id, class_2248 block) {
        if (id.matches(".*_(log|wood|stem|hyphae)")) add(block, class_3481.field_15475, class_3481.field_33713);
        if (id.matches(".*(planks|bamboo_block|bookshelf|crafting_table)")) add(block, class_3481.field_33713);
        if (id.endsWith("_leaves")) add(block, class_3481.field_15503, class_3481.field_33714);
        if (id.startsWith("sculk")) add(block, class_3481.field_33714);
        if (id.endsWith("_ore") || PICKAXE.contains(id)) add(block, class_3481.field_33715);
        if (SHOVEL.contains(id)) add(block, class_3481.field_33716);
        if (List.of("stone", "granite", "diorite", "andesite", "tuff", "deepslate").contains(id)) add(block, class_3481.field_25806);
        if (List.of("netherrack", "basalt", "blackstone").contains(id)) add(block, class_3481.field_25807);
        if (id.equals("coal_ore")) add(block, class_3481.field_29193);
        if (id.equals("iron_ore")) add(block, class_3481.field_28988);
        if (id.equals("gold_ore") || id.equals("nether_gold_ore")) add(block, class_3481.field_23062);
        if (id.equals("diamond_ore")) add(block, class_3481.field_28989);
        return class_2378.method_10230(class_7923.field_41175, new class_2960(id), block);
    }

    @SafeVarargs
    private static void add(class_2248 block, class_6862<class_2248> tag, class_6862<class_2248>... more) {
        tag.add(block);
        for (class_6862<class_2248> t : more) t.add(block);
    }
}

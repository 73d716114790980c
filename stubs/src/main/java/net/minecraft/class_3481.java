// Stand-in for Minecraft 1.20.1 (intermediary names): BlockTags.
package net.minecraft;

public final class class_3481 {
    /**
     * Each of these tags holds only the blocks the stub adds to it; in the game, a tag's members
     * come from data packs loaded at reload.
     */
    public static final class_6862<class_2248> field_15475 = new class_6862<>("logs");
    public static final class_6862<class_2248> field_15503 = new class_6862<>("leaves");
    public static final class_6862<class_2248> field_23062 = new class_6862<>("gold_ores");
    public static final class_6862<class_2248> field_25806 = new class_6862<>("base_stone_overworld");
    public static final class_6862<class_2248> field_25807 = new class_6862<>("base_stone_nether");
    public static final class_6862<class_2248> field_28988 = new class_6862<>("iron_ores");
    public static final class_6862<class_2248> field_28989 = new class_6862<>("diamond_ores");
    public static final class_6862<class_2248> field_28990 = new class_6862<>("redstone_ores");
    public static final class_6862<class_2248> field_28991 = new class_6862<>("lapis_ores");
    public static final class_6862<class_2248> field_29193 = new class_6862<>("coal_ores");
    public static final class_6862<class_2248> field_29194 = new class_6862<>("emerald_ores");
    public static final class_6862<class_2248> field_29195 = new class_6862<>("copper_ores");
    public static final class_6862<class_2248> field_33715 = new class_6862<>("mineable/pickaxe");
    public static final class_6862<class_2248> field_33716 = new class_6862<>("mineable/shovel");
    public static final class_6862<class_2248> field_33713 = new class_6862<>("mineable/axe");
    public static final class_6862<class_2248> field_33714 = new class_6862<>("mineable/hoe");

    private class_3481() {}
}

// Stand-in for Minecraft 1.20.1 (intermediary names): AbstractFurnaceBlockEntity: taking the output pays out the experience of the recipes used.
package net.minecraft;

public class class_2609 extends class_2586 {
    private int recipesUsed;
    private final float experiencePerRecipe;

    public class_2609(class_2338 pos, float experiencePerRecipe) {
        this.experiencePerRecipe = experiencePerRecipe;
    }

    /** Smelts one item (the stand-in's whole furnace). */
    public void smelt() { recipesUsed++; }

    /** The player takes the output: the experience of every recipe used is dropped at them. */
    public void takeOutput(class_3222 player) {
        method_17760(player.method_51469(), player.method_19538(), recipesUsed, experiencePerRecipe);
        recipesUsed = 0;
    }

    public static void method_17760(class_3218 world, class_243 pos, int count, float experience) {
        int amount = (int) Math.floor(count * experience);
        class_1303.method_31493(world, pos, amount);
    }
}

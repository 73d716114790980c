// Stand-in for Minecraft 1.20.1 (intermediary names): ShapelessRecipe: its ingredients make its output.
package net.minecraft;

public class class_1867 implements class_3955 {
    private final class_1799 output;
    private final class_2371<class_1856> ingredients;

    /**
     * Drops the id, which vanilla keeps for getId.
     */
    public class_1867(class_2960 id, class_1799 output, class_2371<class_1856> ingredients) {
        this.output = output;
        this.ingredients = ingredients;
    }

    @Override public class_1799 method_8110(class_5455 registries) { return output.method_7972(); }
    @Override public class_2371<class_1856> method_8117() { return ingredients; }
}

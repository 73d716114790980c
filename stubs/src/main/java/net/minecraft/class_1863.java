// Stand-in for Minecraft 1.20.1 (intermediary names): RecipeManager: the recipes a run adds.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1863 {
    private final List<class_1860<?>> recipes = new ArrayList<>();

    public void add(class_1860<?> recipe) { recipes.add(recipe); }

    @SuppressWarnings("unchecked")
    public <C, T extends class_1860<C>> List<T> method_30027(class_3956<T> type) {
        List<T> out = new ArrayList<>();
        for (class_1860<?> r : recipes) if (r.method_17716() == type) out.add((T) r);
        return out;
    }
}

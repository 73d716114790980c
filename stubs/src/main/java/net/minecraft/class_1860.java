// Stand-in for Minecraft 1.20.1 (intermediary names): Recipe.
package net.minecraft;

public interface class_1860<C> {
    class_1799 method_8110(class_5455 registries);
    class_2371<class_1856> method_8117();
    class_3956<?> method_17716();
}

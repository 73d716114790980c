// Stand-in for Minecraft 1.20.1 (intermediary names): EnumProperty, a property whose values are an enum's.
package net.minecraft;

public class class_2754<T extends Enum<T>> extends class_2769<T> {
    class_2754(String name) {
        super(name);
    }
}

// Stand-in for Minecraft 1.20.1 (intermediary names): DynamicRegistryManager, only handed to recipes here.
package net.minecraft;

public final class class_5455 {
    public static final class_5455 INSTANCE = new class_5455();

    private class_5455() {}
}

// Stand-in for Minecraft 1.20.1 (intermediary names): ItemGroups.
package net.minecraft;

public final class class_7706 {
    public static final class_5321<class_1761> field_41060 = new class_5321<>(new class_2960("tools_and_utilities"));

    private class_7706() {}
}

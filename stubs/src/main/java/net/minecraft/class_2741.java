// Stand-in for Minecraft 1.20.1 (intermediary names): Properties, the block state properties (here the axis of logs and other pillars).
package net.minecraft;

public final class class_2741 {
    private class_2741() {}

    public static final class_2754<class_2350.class_2351> field_12496 = new class_2754<>("axis");
}

// Stand-in for Minecraft 1.20.1 (intermediary names): StatusEffect.
package net.minecraft;

public class class_1291 {
    private final String id;

    public class_1291(String id) { this.id = id; }

    @Override public String toString() { return id; }
}

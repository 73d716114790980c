// Stand-in for Minecraft 1.20.1 (intermediary names): SoundEvent.
package net.minecraft;

public record class_3414(class_2960 method_14833) {
    @Override public String toString() { return method_14833.toString(); }
}

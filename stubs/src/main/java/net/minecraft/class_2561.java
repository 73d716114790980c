// Stand-in for Minecraft 1.20.1 (intermediary names): Text.
package net.minecraft;

public interface class_2561 {
    static class_5250 method_43470(String text) { return new class_5250(text); }

    String getString();
}

// Stand-in for Minecraft 1.20.1 (intermediary names): MutableText, here plain literal text.
package net.minecraft;

public class class_5250 implements class_2561 {
    private final String text;

    public class_5250(String text) { this.text = text; }

    @Override public String getString() { return text; }
    @Override public String toString() { return text; }
}

// Stand-in for Minecraft 1.20.1 (intermediary names): ScreenHandlerContext, where a screen was opened; the stand-in's screens need none.
package net.minecraft;

public interface class_3914 {
    class_3914 field_17304 = new class_3914() {};
}

// Stand-in for Minecraft 1.20.1 (intermediary names): BlockView, what can be asked for block states.
package net.minecraft;

public interface class_1922 {
    class_2680 method_8320(class_2338 pos);
}

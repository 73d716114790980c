// Stand-in for Minecraft 1.20.1 (intermediary names): LootFunction: changes a generated stack.
package net.minecraft;

import java.util.function.UnaryOperator;

public interface class_117 extends UnaryOperator<class_1799> {
    interface class_118 {
        class_117 build();
    }
}

// Stand-in for Minecraft 1.20.1 (intermediary names): LootCondition.
package net.minecraft;

import java.util.function.Predicate;

public interface class_5341 extends Predicate<class_5819> {
    interface class_210 {
        class_5341 build();
    }
}

// Stand-in for Minecraft 1.20.1 (intermediary names): LootPoolEntry: yields stacks when its pool rolls it.
package net.minecraft;

import java.util.List;

public interface class_79 {
    List<class_1799> generate(class_5819 random);

    abstract class class_80<T extends class_80<T>> {
        public abstract class_79 build();
    }
}

// Stand-in for Minecraft 1.20.1 (intermediary names): LootNumberProvider.
package net.minecraft;

public interface class_5658 {
    float method_32454(class_5819 random);
}

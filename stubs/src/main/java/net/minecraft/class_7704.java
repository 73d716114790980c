// Stand-in for Minecraft 1.20.1 (intermediary names): ItemGroup.Entries: what a tab lists.
package net.minecraft;

public interface class_7704 {
    void method_45421(class_1935 item);
}

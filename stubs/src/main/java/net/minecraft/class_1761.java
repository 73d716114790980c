// Stand-in for Minecraft 1.20.1 (intermediary names): ItemGroup, a creative inventory tab.
package net.minecraft;

public class class_1761 {}

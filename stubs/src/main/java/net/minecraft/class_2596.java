// Stand-in for Minecraft 1.20.1 (intermediary names): Packet.
package net.minecraft;

public interface class_2596<T> {}

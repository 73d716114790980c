// Stand-in for Minecraft 1.20.1 (intermediary names): SoundCategory.
package net.minecraft;

public enum class_3419 { field_15250, field_15245, field_15248 }

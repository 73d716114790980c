// Stand-in for Minecraft 1.20.1 (intermediary names): DamageType, named here only as the type of damage tags.
package net.minecraft;

public record class_8110(String comp_1242) {}

package com.pelviria.mixin;

import net.minecraft.class_1685;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Reads the trident item stack off the thrown trident entity. */
@Mixin(class_1685.class)
public interface TridentEntityAccessor {
    /**
     * "tridentStack" must name a field of class_1685, or the accessor fails when it is applied.
     */
    @Accessor("tridentStack")
    class_1799 souls$getTridentStack();
}

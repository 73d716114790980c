package com.pelviria.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_4861;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the player field on the forging (anvil) screen handler. */
@Mixin(class_4861.class)
public interface ForgingScreenHandlerAccessor {
    /**
     * Generated getter for the handler's "player" field, with no setter.
     */
    @Accessor("player")
    class_1657 souls$getPlayer();
}

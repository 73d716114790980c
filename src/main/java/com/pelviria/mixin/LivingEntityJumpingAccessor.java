/*
 * Exposes the living entity's jumping flag so other code can read it.
 */
package com.pelviria.mixin;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1309.class)
public interface LivingEntityJumpingAccessor {
    @Accessor("jumping") boolean souls$isJumping();
}

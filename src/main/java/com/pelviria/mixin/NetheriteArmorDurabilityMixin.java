/*
 * Replaces the durability the netherite armor material reports per armor type with 120 times a
 * per-type factor; other materials keep their vanilla value.
 */
package com.pelviria.mixin;

import net.minecraft.class_1738;
import net.minecraft.class_1740;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Overrides netherite armor durability: 120 times a per-slot factor
 * (11, 16, 15 or 13; 11 for any other type).
 */
@Mixin(class_1740.class)
public abstract class NetheriteArmorDurabilityMixin {

    @Inject(method = "getDurability", at = @At("HEAD"), cancellable = true)
    private void souls$netheriteArmorDurability(class_1738.class_8051 type, CallbackInfoReturnable<Integer> cir) {
        if ((Object) this == class_1740.field_21977) {
            final int mult = 120;
            // Worked values: factor 11 gives 1320, 16 gives 1920, 15 gives 1800, 13 gives 1560,
            // and an unlisted type falls back to 1320.
            int base = switch (type) {
                case field_41934 -> 11;
                case field_41935 -> 16;
                case field_41936 -> 15;
                case field_41937 -> 13;
                default -> 11;
            };
            cir.setReturnValue(mult * base);
        }
    }
}

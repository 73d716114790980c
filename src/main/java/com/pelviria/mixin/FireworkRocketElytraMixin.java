package com.pelviria.mixin;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1781;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Removes the firework rocket's elytra boost: while the user is fall-flying, using a
 * rocket returns early with the held stack untouched.
 */
@Mixin(class_1781.class)
public abstract class FireworkRocketElytraMixin {

    @Inject(method = "use", at = @At("HEAD"), cancellable = true)
    private void souls$noRocketBoost(class_1937 world, class_1657 user, class_1268 hand,
                                     CallbackInfoReturnable<class_1271<class_1799>> cir) {
        // Only while method_6128() holds; otherwise vanilla use runs as normal.
        if (user.method_6128()) {
            // Setting a return value at HEAD skips vanilla use, so the held stack is handed back
            // unchanged and no rocket is consumed.
            cir.setReturnValue(class_1271.method_22431(user.method_5998(hand)));
        }
    }
}

package com.pelviria.mixin;

import com.pelviria.data.SoulData;

import net.minecraft.class_1303;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Vanilla experience orbs are converted into SOULS when picked up, so every orb
 * source becomes a soul source automatically. The vanilla pickup is cancelled.
 */
@Mixin(class_1303.class)
public abstract class ExperienceOrbEntityMixin {

    /**
     * The orb's amount, credited as souls on pickup.
     */
    @Shadow
    private int field_6159;

    /**
     * How many orbs this one entity stands for after merging; each gives the amount.
     */
    @Shadow
    private int field_27009;

    @Inject(method = "onPlayerCollision", at = @At("HEAD"), cancellable = true)
    private void souls$pickupAsSouls(class_1657 player, CallbackInfo ci) {
        if (player.method_37908().field_9236) return;
        if (!(player instanceof class_3222 serverPlayer)) return;

        class_1303 self = (class_1303) (Object) this;
        // Already collected: don't count it twice.
        if (self.method_31481()) return;

        SoulData data = SoulData.get(serverPlayer);
        // Souls are added before tryLevelUp so the level check sees the new total; the sync comes
        // after both and sends the final state.
        data.addSouls((long) this.field_6159 * this.field_27009);
        data.tryLevelUp(serverPlayer);
        SoulData.syncToClient(serverPlayer);

        // The orb is removed before the cancel, so the vanilla pickup never runs and the orb can't
        // be collected again.
        self.method_31472();
        ci.cancel();
    }
}

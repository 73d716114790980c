/*
 * Attaches a SoulData instance to each instance of the mixed-in class, exposed through
 * IEntityDataSaver, and ties its saving and loading to the entity's custom NBT hooks. On write,
 * the soul data and DeathTracker's pending state for this entity's UUID go into the same compound.
 * On read, both are restored from it in the same order.
 */
package com.pelviria.mixin;

import com.pelviria.data.IEntityDataSaver;
import com.pelviria.data.SoulData;
import com.pelviria.death.DeathTracker;

import net.minecraft.class_1657;
import net.minecraft.class_2487;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1657.class)
public abstract class PlayerEntityMixin implements IEntityDataSaver {
    /**
     * Created along with the entity, so souls$getSoulData never returns null, even before any NBT
     * has been read.
     */
    @Unique
    private final SoulData souls$data = new SoulData();

    @Override
    public SoulData souls$getSoulData() {
        return souls$data;
    }

    @Inject(method = "writeCustomDataToNbt", at = @At("HEAD"))
    private void souls$writeData(class_2487 nbt, CallbackInfo ci) {
        souls$data.writeNbt(nbt);
        DeathTracker.writePending(((class_1657) (Object) this).method_5667(), nbt);
    }

    @Inject(method = "readCustomDataFromNbt", at = @At("HEAD"))
    private void souls$readData(class_2487 nbt, CallbackInfo ci) {
        souls$data.readNbt(nbt);
        DeathTracker.readPending(((class_1657) (Object) this).method_5667(), nbt);
    }
}

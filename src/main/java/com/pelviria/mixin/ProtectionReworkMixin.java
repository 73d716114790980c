package com.pelviria.mixin;

import com.pelviria.enchant.EnchantCombatEffects;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_8103;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Rebalances all protection enchantments and applies players' custom
 * combat enchantments.
 *
 * <p>Builds the damage pipeline in order:
 * <ol>
 *   <li>Attacker-side enchants, when the attacker is a player</li>
 *   <li>Defender-side enchants, when the target is a player</li>
 *   <li>General protection: 2.5% per level, capped at 48%</li>
 *   <li>Per-type bonuses (fire / blast / projectile protection): 5% per
 *       level; total reduction capped at 75%</li>
 * </ol>
 */
@Mixin(class_1309.class)
public abstract class ProtectionReworkMixin {

    @ModifyVariable(
            method = "damage",
            at = @At("HEAD"),
            argsOnly = true)
    private float souls$damagePipeline(float amount, class_1282 source) {
        // Zero or negative damage skips every step, enchant hooks included.
        if (amount <= 0f) return amount;
        class_1309 self = (class_1309) (Object) this;

        // Step 1: Attacker-side modifiers — only when the attacker is a player.
        if (source.method_5529() instanceof class_1657 attacker) {
            // Attacker changes come first, so the defender step and the protection reduction both
            // apply to this result.
            amount = EnchantCombatEffects.modifyDamage(attacker, self, amount);
        }

        // Step 2: Defender-side modifiers for incoming damage.
        if (self instanceof class_1657 defender) {
            amount = EnchantCombatEffects.modifyIncoming(defender, amount, source);
        }

        // Step 3: Rebalanced protection formula over all armor pieces.
        int prot = 0;
        int fire = 0;
        int blast = 0;
        int proj = 0;
        for (class_1799 stack : self.method_5661()) {
            prot += class_1890.method_8225(class_1893.field_9111, stack);
            fire += class_1890.method_8225(class_1893.field_9095, stack);
            blast += class_1890.method_8225(class_1893.field_9107, stack);
            proj += class_1890.method_8225(class_1893.field_9096, stack);
        }
        float general = Math.min(0.48f, prot * 0.025f);
        float type = 0f;
        // Only one type bonus counts, checked in order fire, blast, projectile.
        if (source.method_48789(class_8103.field_42246)) type = fire * 0.05f;
        else if (source.method_48789(class_8103.field_42249)) type = blast * 0.05f;
        else if (source.method_48789(class_8103.field_42247)) type = proj * 0.05f;
        // Example: protection 16 gives 0.4 and fire 4 against fire gives 0.2, so 10 damage becomes
        // 4. Protection 20 is capped at 0.48; adding fire 8 (0.4) hits the 0.75 cap.
        float reduction = Math.min(0.75f, general + type);
        if (reduction > 0f) {
            amount *= (1f - reduction);
        }

        return amount;
    }
}

/*
 * Static hooks that read enchantment levels from equipment and change combat. modifyDamage scales
 * outgoing damage, afterHit applies status effects and armor wear, onKill heals the killer, and
 * modifyIncoming may cancel incoming damage. Every level lookup goes through lvl, which returns 0
 * for a missing stack or enchantment, so each effect runs only when its level is positive.
 */
package com.pelviria.enchant;

import com.pelviria.event.ToolEnchantEvents;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_5819;
import net.minecraft.class_8103;

/**
 * Applies runtime combat behavior for custom enchantments.
 */
public final class EnchantCombatEffects {
	private EnchantCombatEffects() {
	}

	/** Bonus damage from weapon and chest enchantments. */
	public static float modifyDamage(class_1657 attacker, class_1309 target, float amount) {
		class_1799 weapon = attacker.method_6047();
		int committed = lvl(weapon, ModEnchantments.COMMITTED);
		// The max-health guard prevents division by zero. At 40% health the target is 60%
		// depleted, so each COMMITTED level adds 60 / 2 × 0.1 = 3 damage.
		if (committed > 0 && target.method_6063() > 0) {
			float depletedPct = (1f - target.method_6032() / target.method_6063()) * 100f;
			amount += (depletedPct / 2f) * 0.1f * committed;
		}
		int smash = lvl(weapon, ModEnchantments.SMASH);
		if (smash > 0) {
			// The bonus is capped at 10 per level. A target value of 20 with SMASH 3 gives min(30,
			// 20 × 0.1 × 3) = 6.
			amount += Math.min(10f * smash, target.method_6096() * 0.1f * smash);
		}
		int density = lvl(weapon, ModEnchantments.DENSITY);
		if (density > 0) {
			// The multipliers come after the flat bonuses, so those bonuses are scaled too.
			// DENSITY 2 turns 10 into 11.
			amount *= 1f + 0.05f * density;
		}
		int reckless = lvl(attacker.method_6118(class_1304.field_6174), ModEnchantments.RECKLESS);
		if (reckless > 0) {
			amount *= 1f + 0.1f * reckless;
		}
		// The salvage bonus is added last, so the multipliers do not scale it.
		amount += ToolEnchantEvents.salvageDamageBonus(weapon);
		return amount;
	}

	/** Status effects after a successful hit. */
	public static void afterHit(class_1657 attacker, class_1309 target) {
		class_1799 weapon = attacker.method_6047();
		class_5819 random = attacker.method_6051();

		int ice = lvl(weapon, ModEnchantments.ICE_ASPECT);
		if (ice > 0) {
			// Taking the max means a hit never lowers a larger value the target already has.
			// ICE_ASPECT 2 sets at least 200.
			target.method_32317(Math.max(target.method_32312(), 100 * ice));
		}

		int weakening = lvl(weapon, ModEnchantments.WEAKENING);
		if (weakening > 0) {
			// The effect lasts 20 ticks. Its amplifier is zero-based, so level 1 gives amplifier
			// 0.
			target.method_6092(new class_1293(class_1294.field_5911, 20, weakening - 1));
		}

		int stun = lvl(weapon, ModEnchantments.STUN);
		// Each level adds 1% chance; STUN 3 triggers when the roll is below 0.03.
		if (stun > 0 && random.method_43057() < 0.01f * stun) {
			target.method_6092(new class_1293(class_1294.field_5909, 30, 4));
			target.method_6092(new class_1293(class_1294.field_5901, 30, 2));
		}

		int annihilation = lvl(weapon, ModEnchantments.ANNIHILATION);
		// Each level adds 10% chance. Each piece that is non-empty and passes method_7963 loses
		// 1/50 of its method_7936 value, at least 1; a value of 250 loses 5.
		if (annihilation > 0 && random.method_43057() < 0.1f * annihilation) {
			for (class_1799 armor : target.method_5661()) {
				if (armor.method_7960() || !armor.method_7963()) {
					continue;
				}
				armor.method_7956(Math.max(1, armor.method_7936() / 50), target, e -> {
				});
			}
		}
	}

	/** Leeching: restore a portion of killed mob's max health. */
	public static void onKill(class_1657 killer, class_1309 victim) {
		int leech = lvl(killer.method_6047(), ModEnchantments.LEECHING);
		if (leech <= 0) {
			return;
		}
		// Each level heals 4% of the victim's max health: 20 × 0.04 × 2 = 1.6 at level 2.
		float heal = victim.method_6063() * 0.04f * leech;
		if (heal > 0) {
			killer.method_6025(heal);
		}
	}

	/** Deflect: chance to negate projectile damage while wearing the enchant. */
	public static float modifyIncoming(class_1657 player, float amount, class_1282 source) {
		if (amount <= 0) {
			return amount;
		}
		int deflect = lvl(player.method_6118(class_1304.field_6174), ModEnchantments.DEFLECT);
		// The damage is fully negated only when the source matches tag field_42247 and a roll
		// succeeds, 5% per DEFLECT level.
		if (deflect > 0 && source.method_48789(class_8103.field_42247)
				&& player.method_6051().method_43057() < 0.05f * deflect) {
			return 0f;
		}
		return amount;
	}

	/**
	 * A null enchant yields 0, so effects whose enchantment field is null are simply skipped.
	 */
	private static int lvl(class_1799 stack, class_1887 enchant) {
		if (stack == null || stack.method_7960() || enchant == null) {
			return 0;
		}
		return class_1890.method_8225(enchant, stack);
	}
}

/*
 * An enchantment class whose maximum level is set per instance and which accepts only stacks whose
 * item is a class_1794.
 */
package com.pelviria.enchant;

import net.minecraft.class_1304;
import net.minecraft.class_1794;
import net.minecraft.class_1799;
import net.minecraft.class_1886;
import net.minecraft.class_1887;

/** Generic enchantment restricted to hoes, with a configurable max level. */
public class HoeEnchantment extends class_1887 {
	private final int maxLevel;

	public HoeEnchantment(class_1887.class_1888 rarity, int maxLevel) {
		super(rarity, class_1886.field_9069, new class_1304[] { class_1304.field_6173 });
		this.maxLevel = maxLevel;
	}

	@Override
	public int method_8183() {
		return maxLevel;
	}

	@Override
	public boolean method_8192(class_1799 stack) {
		// EnchantGate.capStackToPlayer calls this check and drops the enchantment from any other
		// item.
		return stack.method_7909() instanceof class_1794;
	}

	@Override
	public int method_8182(int level) {
		return 5 + level * 7;
	}

	@Override
	public int method_20742(int level) {
		// Always 15 above method_8182. Level 1 gives 12 and 27, level 3 gives 26 and 41.
		return method_8182(level) + 15;
	}
}

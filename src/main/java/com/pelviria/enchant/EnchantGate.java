/*
 * Maps enchantment levels to the soul level from SoulData needed to use them, and enforces this on
 * single enchantments and on whole stacks. minSoulLevelForTier and maxTierForSoul are inverse step
 * tables in steps of 10, shared by the checks, the reporting and the capping. canUse,
 * stackFullyAllowed and capStackToPlayer also refuse field_9101 and field_9119 at any level.
 */
package com.pelviria.enchant;

import com.pelviria.data.SoulData;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Tiered soul-level gate for enchant **levels** (1–5).
 * <ol>
 * <li>Level 1: 0 soul levels required</li>
 * <li>Level 2: 10 soul levels</li>
 * <li>Level 3: 20 soul levels</li>
 * <li>Level 4: 30 soul levels</li>
 * <li>Level 5: 40 soul levels</li>
 * </ol>
 * Keep in sync with {@link #minSoulLevelForTier}.
 */
public final class EnchantGate {
	private EnchantGate() {
	}

	public static int minSoulLevelForTier(int enchantLevel) {
		// Levels of 0 or below fall into the free tier, and anything above 4 needs 40, so
		// out-of-range levels never fail here.
		if (enchantLevel <= 1) {
			return 0;
		}
		if (enchantLevel == 2) {
			return 10;
		}
		if (enchantLevel == 3) {
			return 20;
		}
		if (enchantLevel == 4) {
			return 30;
		}
		return 40;
	}

	public static int playerSoulLevel(class_1657 player) {
		if (player == null) {
			return 0;
		}
		// A null player is treated as soul level 0, which allows only level-1 enchantments.
		return SoulData.get(player).getLevel();
	}

	public static boolean canUseTier(class_1657 player, int enchantLevel) {
		return playerSoulLevel(player) >= minSoulLevelForTier(enchantLevel);
	}

	/** True if this enchant may be applied at this level by this player. */
	public static boolean canUse(class_1657 player, class_1887 enchantment, int level) {
		// These two enchantments are rejected before the level check, so no soul level unlocks
		// them.
		if (enchantment == class_1893.field_9101 || enchantment == class_1893.field_9119) {
			return false;
		}
		return canUseTier(player, level);
	}

	/** Whether the entire stack is within player's soul tier caps. */
	public static boolean stackFullyAllowed(class_1657 player, class_1799 stack) {
		if (stack.method_7960()) {
			return true;
		}
		// A stack with no enchantments passes without reading the player's soul level.
		Map<class_1887, Integer> map = class_1890.method_8222(stack);
		if (map.isEmpty()) {
			return true;
		}
		int soul = playerSoulLevel(player);
		for (Map.Entry<class_1887, Integer> e : map.entrySet()) {
			if (e.getKey() == class_1893.field_9101 || e.getKey() == class_1893.field_9119) {
				return false;
			}
			if (soul < minSoulLevelForTier(e.getValue())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the highest enchantment level on the stack whose soul requirement is unmet, or 0 if
	 * none is. With soul 15, levels 3 and 4 are blocked and the result is 4. This check looks only
	 * at levels.
	 */
	public static int highestBlockedTier(class_1657 player, class_1799 stack) {
		int soul = playerSoulLevel(player);
		int blocked = 0;
		for (Map.Entry<class_1887, Integer> e : class_1890.method_8222(stack).entrySet()) {
			if (soul < minSoulLevelForTier(e.getValue())) {
				blocked = Math.max(blocked, e.getValue());
			}
		}
		return blocked;
	}

	/** Returns a copy with enchant levels capped to the player's tier and disallowed enchants removed. */
	public static class_1799 capStackToPlayer(class_1657 player, class_1799 stack) {
		if (stack.method_7960()) {
			// An empty stack is returned as is, not copied.
			return stack;
		}
		class_1799 out = stack.method_7972();
		Map<class_1887, Integer> map = class_1890.method_8222(out);
		if (map.isEmpty()) {
			return out;
		}
		int soul = playerSoulLevel(player);
		boolean changed = false;
		Map<class_1887, Integer> capped = new HashMap<>();
		for (Map.Entry<class_1887, Integer> e : map.entrySet()) {
			if (e.getKey() == class_1893.field_9101 || e.getKey() == class_1893.field_9119) {
				changed = true;
				continue;
			}
			// Drop enchants this item can't accept.
			if (!e.getKey().method_8192(out)) {
				changed = true;
				continue;
			}
			// With soul 15 the cap is 2, so a level-4 enchantment is clamped to 2.
			int maxAllowed = maxTierForSoul(soul);
			int lvl = Math.min(e.getValue(), maxAllowed);
			if (lvl != e.getValue()) {
				changed = true;
			}
			if (lvl > 0) {
				capped.put(e.getKey(), lvl);
			} else {
				// Levels of 0 or below are dropped from the result.
				changed = true;
			}
		}
		if (changed) {
			// The enchantments are rewritten only when something changed, so an untouched copy
			// keeps its original enchantment data.
			class_1890.method_8214(capped, out);
		}
		return out;
	}

	public static int maxTierForSoul(int soulLevel) {
		// Soul 25 falls through to the 20 check and returns 3, matching minSoulLevelForTier(3) =
		// 20.
		if (soulLevel >= 40) {
			return 5;
		}
		if (soulLevel >= 30) {
			return 4;
		}
		if (soulLevel >= 20) {
			return 3;
		}
		if (soulLevel >= 10) {
			return 2;
		}
		return 1;
	}

	public static void notifyBlocked(class_3222 player, String reason) {
		player.method_7353(class_2561.method_43470("§c✦ " + reason), true);
	}

	public static String formatUnlockHint(int neededTier) {
		int need = minSoulLevelForTier(neededTier);
		// For tier 3 this gives "Requires soul level 20 for enchant tier 3."
		return "Requires soul level " + need + " for enchant tier " + neededTier + ".";
	}
}

package com.pelviria.enchant;

import net.minecraft.class_1657;

/**
 * Thread-local context set while enchantments are applied for a player.
 * Used to cap the maximum enchantment level available to the player by
 * their soul level.
 */
public final class EnchantApplyContext {
	private static final ThreadLocal<class_1657> PLAYER = new ThreadLocal<>();
	/**
	 * Defaults to false, so threads that never called begin() report inactive.
	 */
	private static final ThreadLocal<Boolean> ACTIVE = ThreadLocal.withInitial(() -> false);

	private EnchantApplyContext() {
	}

	public static void begin(class_1657 player) {
		PLAYER.set(player);
		ACTIVE.set(true);
	}

	/**
	 * Clears both values. Pair every begin() with end() on the same thread, or the player stays
	 * attached to it.
	 */
	public static void end() {
		PLAYER.remove();
		ACTIVE.remove();
	}

	public static boolean isActive() {
		return Boolean.TRUE.equals(ACTIVE.get());
	}

	public static class_1657 getPlayer() {
		return PLAYER.get();
	}

	/** Max enchantment level available to the current player right now. */
	public static int maxTier() {
		class_1657 p = PLAYER.get();
		// With no player, or when method_37908().field_9236 is set, no cap applies.
		if (p == null || p.method_37908().field_9236)
			return Integer.MAX_VALUE;
		return EnchantGate.maxTierForSoul(EnchantGate.playerSoulLevel(p));
	}
}

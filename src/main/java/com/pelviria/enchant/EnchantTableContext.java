/*
 * Holds one player per thread in a ThreadLocal. get returns null until set is called, and clear
 * removes the entry so the thread keeps no stale reference.
 */
package com.pelviria.enchant;

import net.minecraft.class_1657;

/**
 * Thread-local player context for enchanting table use.
 */
public final class EnchantTableContext {
	private static final ThreadLocal<class_1657> PLAYER = new ThreadLocal<>();

	private EnchantTableContext() {
	}

	public static void set(class_1657 player) {
		PLAYER.set(player);
	}

	public static class_1657 get() {
		return PLAYER.get();
	}

	public static void clear() {
		PLAYER.remove();
	}
}

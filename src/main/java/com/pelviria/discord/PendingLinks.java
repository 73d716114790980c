/*
 * Tracks short-lived link challenges in two maps kept in step: BY_CHALLENGE finds a Pending by its
 * random ID, and BY_PLAYER maps a player to their current ID. create removes the player's previous
 * challenge, so a player has at most one live challenge. Expiry is lazy: create and get call
 * purge, and get checks expiry again before returning. create is synchronized; the other methods
 * rely on the concurrent maps alone.
 */
package com.pelviria.discord;

import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory pending link challenges that expire after {@link #TTL_MS}.
 */
public final class PendingLinks {
	public static final long TTL_MS = 60_000L;

	public static final class Pending {
		public final UUID playerUuid;
		public final String playerName;
		public final String discordUserId;
		public final long expiresAtMs;
		public final String challengeId;

		public Pending(UUID playerUuid, String playerName, String discordUserId, String challengeId) {
			this.playerUuid = playerUuid;
			this.playerName = playerName;
			this.discordUserId = discordUserId;
			this.challengeId = challengeId;
			// The deadline is fixed when the entry is built, 60 000 ms later.
			this.expiresAtMs = System.currentTimeMillis() + TTL_MS;
		}

		public boolean expired() {
			// The comparison is strict, so a challenge still counts as valid at exactly
			// expiresAtMs.
			return System.currentTimeMillis() > expiresAtMs;
		}
	}

	private static final Map<String, Pending> BY_CHALLENGE = new ConcurrentHashMap<>();
	private static final Map<UUID, String> BY_PLAYER = new ConcurrentHashMap<>();
	private static final SecureRandom RANDOM = new SecureRandom();

	private PendingLinks() {
	}

	/** Replaces any existing pending link for this player. */
	public static synchronized Pending create(UUID uuid, String name, String discordId) {
		purge();
		// Remove previous pending for this player
		String old = BY_PLAYER.remove(uuid);
		if (old != null)
			BY_CHALLENGE.remove(old);
		// The new ID is made after the old entry has been removed, so the collision check in
		// newChallengeId only sees other players' live IDs.
		String challengeId = newChallengeId();
		Pending p = new Pending(uuid, name, discordId, challengeId);
		BY_CHALLENGE.put(challengeId, p);
		BY_PLAYER.put(uuid, challengeId);
		return p;
	}

	private static String newChallengeId() {
		String id;
		do {
			// Sixteen random bytes become 32 lowercase hex characters. The mask after the shift
			// undoes sign extension: byte -1 gives (b >> 4) = -1, and & 0xF turns it into 15,
			// which prints as "f".
			byte[] bytes = new byte[16];
			RANDOM.nextBytes(bytes);
			StringBuilder sb = new StringBuilder(bytes.length * 2);
			for (byte b : bytes) {
				sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
			}
			id = sb.toString();
		} while (BY_CHALLENGE.containsKey(id));
		return id;
	}

	public static Pending get(String challengeId) {
		purge();
		Pending p = BY_CHALLENGE.get(challengeId);
		if (p == null)
			return null;
		if (p.expired()) {
			// A stale entry that purge missed is removed here, so callers never see an expired
			// challenge.
			remove(p);
			return null;
		}
		return p;
	}

	public static void remove(Pending p) {
		if (p == null)
			return;
		BY_CHALLENGE.remove(p.challengeId);
		// The two-argument remove clears the player mapping only if it still points at this
		// challenge, so a newer challenge from create stays in place.
		BY_PLAYER.remove(p.playerUuid, p.challengeId);
	}

	public static void purge() {
		for (Iterator<Map.Entry<String, Pending>> it = BY_CHALLENGE.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, Pending> e = it.next();
			if (e.getValue().expired()) {
				// The player's mapping is cleared only when it still names this expired ID, for
				// the same reason as in remove.
				BY_PLAYER.remove(e.getValue().playerUuid, e.getKey());
				it.remove();
			}
		}
	}
}

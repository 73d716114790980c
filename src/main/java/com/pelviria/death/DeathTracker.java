package com.pelviria.death;

import com.pelviria.data.SoulData;
import com.pelviria.discord.DiscordBridge;
import com.pelviria.util.SoulOrbGate;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1303;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Handles the souls-based death penalty:
 *  - 75% kept        (restored on respawn)
 *  - 18% dropped as orbs at the death position
 *  -  7% erased      (destroyed forever)
 */
public final class DeathTracker {

    private DeathTracker() {}

    /**
     * Keep and drop are floored, and erase takes what is left over, so keep + drop + erase always
     * equals total.
     */
    public static final double KEEP_RATIO  = 0.75;
    public static final double DROP_RATIO  = 0.18;
    public static final double ERASE_RATIO = 0.07;

    /**
     * Captured at the instant of death so the kept amount and the former
     * skill points can be restored after respawn.
     */
    public record PendingDeath(long keepWealth, long dropAmount, long eraseAmount, int oldLevel, int skillPoints) {}

    private static final Map<UUID, PendingDeath> PENDING = new ConcurrentHashMap<>();
    /** Players whose soul penalty was already processed this death, so they aren't charged twice. */
    private static final Set<UUID> HANDLED_THIS_DEATH = ConcurrentHashMap.newKeySet();

    /**
     * Called when a player dies. Runs the 75/18/7 split once per death:
     * the dropped part is released as orbs and the level state is reset;
     * the kept portion is restored on respawn.
     */
    public static void handleDeath(class_3222 victim, class_3222 killer) {
        UUID id = victim.method_5667();
        // add returns false while the id is present, so a second call before respawn or
        // clearHandled does nothing.
        if (!HANDLED_THIS_DEATH.add(id)) return;

        SoulData data = SoulData.get(victim);
        long total   = data.getTotalWealth();
        int  oldLev  = data.getLevel();
        int  skillPts= data.getSkillPoints();

        if (total <= 0) {
            // nothing to lose; still wipe level state
            victim.method_7353(class_2561.method_43470("\u00a77Death: no souls to lose."), false);
            wipe(data);
            // Zero amounts are still stored so that respawn restores the pre-death skill points.
            PENDING.put(id, new PendingDeath(0L, 0L, 0L, oldLev, skillPts));
            return;
        }

        long   drop   = (long) Math.floor(total * DROP_RATIO);
        long   keep   = (long) Math.floor(total * KEEP_RATIO);
        // Example: total 1001 gives drop 180, keep 750, erase 71.
        long   erase  = total - keep - drop;     // to account for rounding
        if (erase < 0) erase = 0;

        // ── wipe current-level state ───────────────────────────────────────────
        wipe(data);

        // ── stash "to restore" on respawn ─────────────────────────────────────
        PendingDeath pd = new PendingDeath(keep, drop, erase, oldLev, skillPts);
        PENDING.put(id, pd);

        // ── spawn drop orbs at the death position (if any) ────────────────────
        if (drop > 0) spawnOrbs(victim, drop);

        // Feedback
        victim.method_7353(class_2561.method_43470(String.format(
                "\u00a77Death: kept \u00a7f%.2f\u00a77 | dropped \u00a7f%.2f\u00a77 | erased \u00a7f%.2f",
                keep/100.0, drop/100.0, erase/100.0)), false);
    }

    /** Resets souls, level, skill points and applied skills. */
    private static void wipe(SoulData data) {
        data.setSouls(0);
        data.setLevel(0);
        data.setSkillPoints(0);
        // Modifier ids are not cleared here. Only souls, level, points and skills are.
        data.getAppliedSkills().clear();
    }

    private static void spawnOrbs(class_3222 victim, long amount) {
        // Orbs of at most 100 units each.
        if (!(victim.method_37908() instanceof class_3218 world)) return;

        class_243 pos = victim.method_19538();
        // The gate is open only while these orbs spawn. The finally block closes it even if a
        // spawn throws.
        SoulOrbGate.allow();
        try {
            long remaining = amount;
            while (remaining > 0) {
                // Example: 250 becomes orbs of 100, 100 and 50.
                int chunk = (int) Math.min(remaining, 100);
                remaining -= chunk;
                class_1303 orb =
                        new class_1303(world, pos.field_1352, pos.field_1351 + 0.5, pos.field_1350, chunk);
                world.method_8649(orb);
            }
        } finally { SoulOrbGate.deny(); }
    }

    // ─── Respawn: restore the kept 75% ──────────────────────────────────────────

    public static void applyOnRespawn(class_3222 player) {
        UUID id = player.method_5667();
        // Cleared before the pending check, so the next death is handled even when nothing is
        // pending.
        HANDLED_THIS_DEATH.remove(id);   // allow the next death to be handled

        // remove makes the restore happen at most once per death.
        PendingDeath pd = PENDING.remove(id);
        if (pd == null) return;

        SoulData data = SoulData.get(player);
        // Wipe skills, restore kept wealth as new "current souls".
        data.getAppliedSkills().clear();
        // Points are set back to their pre-death count. rebuildLevelFromWealth does not grant any
        // for the rebuilt levels.
        data.setSkillPoints(pd.skillPoints());     // preserve your free skill points

        if (pd.keepWealth() > 0) {
            data.setSouls(pd.keepWealth());
            data.rebuildLevelFromWealth();
        } else {
            data.setSouls(0);
            data.setLevel(0);
        }

        SoulData.syncToClient(player);
        DiscordBridge.onLevelChange(player, data.getLevel());
    }

    /** Saves a pending restore with the player, so a stop before the respawn does not lose it. */
    public static void writePending(UUID id, class_2487 nbt) {
        PendingDeath pd = PENDING.get(id);
        if (pd == null) return;
        class_2487 tag = new class_2487();
        tag.method_10544("Keep", pd.keepWealth());
        tag.method_10544("Drop", pd.dropAmount());
        tag.method_10544("Erase", pd.eraseAmount());
        tag.method_10569("OldLevel", pd.oldLevel());
        tag.method_10569("SkillPoints", pd.skillPoints());
        nbt.method_10566("SoulsPendingDeath", tag);
    }

    /** Takes back a restore that writePending saved, as the dead player loads on the next start. */
    public static void readPending(UUID id, class_2487 nbt) {
        if (!nbt.method_10573("SoulsPendingDeath", 10)) return;
        class_2487 tag = nbt.method_10562("SoulsPendingDeath");
        PENDING.put(id, new PendingDeath(tag.method_10537("Keep"), tag.method_10537("Drop"),
                tag.method_10537("Erase"), tag.method_10550("OldLevel"), tag.method_10550("SkillPoints")));
    }

    /** Clears the "handled" flag for the given player. */
    public static void clearHandled(UUID id) { HANDLED_THIS_DEATH.remove(id); }
}

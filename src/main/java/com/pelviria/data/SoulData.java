/*
 * Holds one player's soul progression: souls toward the next level, level, unspent skill points,
 * applied skill ids and modifier ids. Souls become levels through the tiered curve in
 * soulsForLevel. tryLevelUp spends them one level at a time and grants a skill point for each
 * level. rebuildLevelFromWealth spends them all at once and grants no points. writeNbt and readNbt
 * store the state as a nested compound under KEY. get reaches the state through the
 * IEntityDataSaver cast, and syncToClient mirrors it onto three player fields sent to the client.
 */
package com.pelviria.data;

import com.pelviria.discord.DiscordBridge;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2561;
import net.minecraft.class_2748;
import net.minecraft.class_3222;

public class SoulData {
    public static final String KEY = "SoulsData";

    /**
     * Souls count only progress within the current level; getTotalWealth adds back the cost of
     * every level already reached.
     */
    private long         souls           = 0;
    private int          level           = 0;
    private int          skillPoints     = 0;
    // Applied skill IDs
    private final Set<String>  appliedSkills  = new HashSet<>();
    /**
     * A list, so the same modifier id can be added more than once, unlike appliedSkills.
     */
    private final List<String> activeModifierIds = new ArrayList<>();

    public long        getSouls()         { return souls; }
    /**
     * Setters clamp at zero, so a negative addSouls larger than the balance leaves 0 rather than a
     * negative count.
     */
    public void setSouls(long v)          { souls = Math.max(0, v); }
    public void addSouls(long v)          { souls = Math.max(0, souls + v); }
    public int         getLevel()         { return level; }
    public void setLevel(int v)           { level = Math.max(0, v); }
    public int         getSkillPoints()   { return skillPoints; }
    public void setSkillPoints(int v)     { skillPoints = Math.max(0, v); }
    public void addSkillPoint()           { skillPoints++; }

    /**
     * Consume one skill point if available. Return true if a point was consumed.
     */
    public boolean consumeSkillPoint() {
        if (skillPoints > 0) {
            skillPoints--;
            return true;
        }
        return false;
    }
    /**
     * Returns the live set, not a copy, so callers that clear or edit it change this object's
     * state directly.
     */
    public Set<String>  getAppliedSkills()    { return appliedSkills; }
    public void addSkill(String id) { appliedSkills.add(id); }

    public boolean hasSkill(String id) { return appliedSkills.contains(id); }

    public void removeSkillId(String id) { appliedSkills.remove(id); }

    public List<String> getActiveModifierIds() { return activeModifierIds; }

    public void addModifierId(String id) { activeModifierIds.add(id); }

    // ─────────────────────────────────────────────────────────────────────────
    // Level / Souls math
    // ─────────────────────────────────────────────────────────────────────────

    public static long soulsForLevel(int lvl) {
        // Levels of zero or below are priced as level 1.
        if (lvl <= 0) lvl = 1;
        double c;
        // Each tier raises both factor and exponent, so cost jumps at tier edges: level 1 costs
        // 40, level 2 costs round(40 * 2^1.35) = 102, level 5 costs 351 and level 6 costs round(70
        // * 6^1.45) = 941.
        if      (lvl <= 5)  c =  40.0 * Math.pow(lvl, 1.35);
        else if (lvl <= 15) c =  70.0 * Math.pow(lvl, 1.45);
        else if (lvl <= 30) c =  90.0 * Math.pow(lvl, 1.55);
        else if (lvl <= 50) c = 110.0 * Math.pow(lvl, 1.65);
        else                c = 130.0 * Math.pow(lvl, 1.75);
        // The floor of 1 keeps every level-up loop subtracting a positive amount.
        return Math.max(1, Math.round(c));
    }

    public long soulsToNextLevel() { return soulsForLevel(level + 1); }

    /** Total wealth: current souls plus the cost of every level reached. */
    public long getTotalWealth() {
        long w = souls;
        // Example: level 2 with 10 souls gives 10 + 40 + 102 = 152.
        for (int i = 1; i <= level; i++) w += soulsForLevel(i);
        return w;
    }

    /** Recompute level/souls from a wealth amount. */
    public void rebuildLevelFromWealth() {
        // Treats the souls field as the whole wealth and spends it on levels from 0 upward; no
        // skill points are granted here, unlike tryLevelUp.
        long remaining = Math.max(0, souls);
        int newLevel = 0;
        while (true) {
            long need = soulsForLevel(newLevel + 1);
            if (remaining >= need) {
                // Example: 150 souls pays 40 for level 1 and 102 for level 2, ending at level 2
                // with 8 souls.
                remaining -= need;
                newLevel++;
                // Stops once the level passes 10,000 even if souls remain; those souls stay as the
                // current balance.
                if (newLevel > 10_000) break; // safety
                continue;
            }
            break;
        }
        this.level = newLevel;
        this.souls = remaining;
    }

    /** After death: wipe levels and apply "keepWealth" as your new current-level souls. */
    public void applyWealthAfterDeath(long keepWealth) {
        // Any existing level is discarded, because rebuildLevelFromWealth starts again from level
        // 0 using only this amount.
        keepWealth = Math.max(0, keepWealth);
        this.souls = keepWealth;
        rebuildLevelFromWealth();
    }

    /** Notify Discord bridge. */
    public void notifyDiscord(class_3222 player) {
        DiscordBridge.onLevelChange(player, level);
    }

    public void tryLevelUp(class_1657 player) {
        int startLevel = level;
        int gainedPoints = 0;

        // Cost is re-evaluated each pass, so a large gain climbs several levels in one call, each
        // with its own skill point.
        while (souls >= soulsForLevel(level + 1)) {
            souls -= soulsForLevel(level + 1);
            level++;
            skillPoints++;           // grant a skill point on level-up
            gainedPoints++;
            if (level > 10_000) break; // safety cap
        }

        // Only class_3222 players get the chat message and the Discord update; for other player
        // objects the level and points still change, silently.
        if (gainedPoints > 0 && player instanceof class_3222 sp) {
            if (gainedPoints == 1) {
                sp.method_7353(class_2561.method_43470("\u00a7b\u2726 Soul Level " + level +
                        "! (+1 skill point reserved \u2014 skills coming soon)"), false);
            } else {
                sp.method_7353(class_2561.method_43470("\u00a7b\u2726 Soul Level " + level +
                        "! (+" + gainedPoints + " levels, +" + gainedPoints + " skill points reserved \u2014 skills coming soon)"), false);
            }

            // Bridge to Discord
            DiscordBridge.onLevelChange(sp, level);
        }
    }

    /**
     * Clears all applied skills and modifiers.
     * - skillPoints = max(0, level)
     */
    public void resetSkillsOnly(class_1657 player) {
        appliedSkills.clear();
        activeModifierIds.clear();
        // One point per level reached, the same rate tryLevelUp grants, so clearing skills gives
        // back the full allowance.
        skillPoints = Math.max(0, level);
    }

    /**
     * Full reset used on death wipe. Optionally keep souls if flag is true.
     */
    public void fullReset(class_1657 player, boolean keepSoulsFlag) {
        appliedSkills.clear();
        activeModifierIds.clear();
        skillPoints = 0;
        // Level drops to 0 without moving its cost into souls, so levels already paid for are lost
        // even when souls are kept.
        level = 0;

        // Leave souls unchanged when keepSoulsFlag == true
        if (!keepSoulsFlag) {
            souls = 0;
        }

        // Zeroes the same three player fields that syncToClient fills with level, progress and
        // souls, without sending them to the client.
        player.field_7520 = 0;
        player.field_7510 = 0.0F;
        player.field_7495 = 0;
    }

    // ─────────────────────────────────────────────────────────────────────────
    // NBT
    // ─────────────────────────────────────────────────────────────────────────

    public void writeNbt(class_2487 tag) {
        class_2487 data = new class_2487();
        data.method_10544("Souls",         souls);
        data.method_10569("Level",          level);
        data.method_10569("SkillPoints",    skillPoints);

        class_2499 skills = new class_2499();
        for (String s : appliedSkills) {
            skills.add(class_2519.method_23256(s));
        }
        data.method_10566("Skills", skills);

        class_2499 mods = new class_2499();
        for (String m : activeModifierIds) {
            mods.add(class_2519.method_23256(m));
        }
        data.method_10566("Modifiers", mods);

        tag.method_10566(KEY, data);
    }

    public void readNbt(class_2487 tag) {
        // Returns with every field untouched when nothing of the expected type is stored under
        // KEY, so new players keep the defaults.
        if (!tag.method_10573(KEY, 10)) return;
        class_2487 data = tag.method_10562(KEY);
        // Values read back are not clamped the way the setters clamp.
        souls       = data.method_10537("Souls");
        level       = data.method_10550("Level");
        skillPoints = data.method_10550("SkillPoints");

        // Clearing before adding keeps a repeated read from merging with earlier ids.
        appliedSkills.clear();
        class_2499 skills = data.method_10554("Skills", 8);
        for (int i = 0; i < skills.size(); i++) {
            appliedSkills.add(skills.method_10608(i));
        }

        activeModifierIds.clear();
        class_2499 mods = data.method_10554("Modifiers", 8);
        for (int i = 0; i < mods.size(); i++) {
            activeModifierIds.add(mods.method_10608(i));
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Helpers
    // ─────────────────────────────────────────────────────────────────────────

    public static SoulData get(class_1657 player) {
        // Works only on player objects that implement IEntityDataSaver; any other object makes the
        // cast throw ClassCastException.
        return ((IEntityDataSaver) player).souls$getSoulData();
    }

    public static void syncToClient(class_3222 player) {
        SoulData data = get(player);
        player.field_7520 = data.getLevel();
        long needed = data.soulsToNextLevel();
        // Progress is the share of the next level's cost already held, capped just under full: 20
        // souls at level 0 gives 20 / 40 = 0.5, and souls at or over the cost show 0.999.
        player.field_7510 = needed > 0
                ? Math.min(0.999f, (float) data.getSouls() / needed)
                : 0f;
        // Souls above Integer.MAX_VALUE are shown as that maximum rather than wrapping negative.
        player.field_7495 = (int) Math.min(Integer.MAX_VALUE, data.getSouls());

        // The packet carries the three values just set, in the order progress, souls, level.
        player.field_13987.method_14364(new class_2748(
                player.field_7510, player.field_7495, player.field_7520));
    }
}

package com.pelviria.event;

import com.pelviria.enchant.ModEnchantments;
import com.pelviria.mixin.TridentEntityAccessor;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.loot.v2.LootTableEvents;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_159;
import net.minecraft.class_1657;
import net.minecraft.class_1676;
import net.minecraft.class_1685;
import net.minecraft.class_1743;
import net.minecraft.class_1772;
import net.minecraft.class_1792;
import net.minecraft.class_1794;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1810;
import net.minecraft.class_1820;
import net.minecraft.class_1821;
import net.minecraft.class_1856;
import net.minecraft.class_1889;
import net.minecraft.class_1890;
import net.minecraft.class_1937;
import net.minecraft.class_219;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3481;
import net.minecraft.class_3955;
import net.minecraft.class_3956;
import net.minecraft.class_44;
import net.minecraft.class_55;
import net.minecraft.class_77;

/**
 * Handlers for the tool custom enchantments:
 *
 *  <ul>
 *    <li><b>Tiller</b>       – hoe right-click tills a 3x3 / 5x5 area; also widens Harvester.</li>
 *    <li><b>Harvester</b>    – breaking a mature crop with a hoe harvests it and replants.</li>
 *    <li><b>Salvage</b>      – breaking a craftable block drops some of its crafting ingredients.</li>
 *    <li><b>Excavation</b>   – shovel/pickaxe break extends to a 3x3 plane.</li>
 *    <li><b>Timber</b>       – axe break fells connected logs.</li>
 *    <li><b>Clipping</b>     – axe break turns a log into planks.</li>
 *    <li><b>Leafblower</b>   – shears get back the durability point spent on a leaf.</li>
 *    <li><b>Acceleration</b> – consecutive breaks build up points (max 7*level).</li>
 *  </ul>
 *  Also adds Soul Reap and Echo books to ancient city chests.
 */
public final class ToolEnchantEvents {

    private ToolEnchantEvents() {}

    /* Re-entrancy guards: when we break extra blocks we must not re-trigger Excavation/Timber. */
    private static final ThreadLocal<Boolean> EXCAVATING = ThreadLocal.withInitial(() -> false);
    private static final ThreadLocal<Boolean> TIMBERING  = ThreadLocal.withInitial(() -> false);

    /** Server-side thread-local of the player whose Echo should fire on extra drops. */
    public static final ThreadLocal<class_3222> ECHO_PLAYER = new ThreadLocal<>();

    /* ================================================================= */
    /*  Acceleration state (UUID -> accumulated points, last break ms).  */
    /* ================================================================= */
    public static final Map<UUID, Integer> ACCEL_POINTS = new HashMap<>();
    /**
     * ACCEL_LAST_MS is written on every break with an Acceleration tool. ACCEL_POINTS is reset to
     * 0 after a pause over 1500 ms and removed when a tool without Acceleration breaks a block.
     */
    public static final Map<UUID, Long>    ACCEL_LAST_MS = new HashMap<>();

    /* ================================================================= */
    /*  Registration                                                     */
    /* ================================================================= */
    public static void register() {
        // register() must run only once. Each call adds another set of event handlers and another
        // set of book pools.
        registerAncientCityLoot();
        /* ---------- Tiller: hoe right-click ---------- */
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            if (world.field_9236) return class_1269.field_5811;
            class_1799 stack = player.method_5998(hand);
            if (stack.method_7960()) return class_1269.field_5811;

            // The Tiller level must be above 0 and the item must be a class_1794. Tiller on any
            // other item leaves the click alone.
            int tillerLevel = class_1890.method_8225(ModEnchantments.TILLER, stack);
            if (tillerLevel <= 0 || !(stack.method_7909() instanceof class_1794)) return class_1269.field_5811;

            class_2338 center = hit.method_17777();
            class_2350 face = hit.method_17780();

            return handleTiller(player, world, stack, center, face, tillerLevel);
        });

        /* ---------- Salvage / Harvester / Clipping: before-break interceptors ---------- */
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
            // Returning true lets the break go ahead; returning false cancels it. Any handler
            // below that returns false must remove the block and produce the drops itself.
            if (world.field_9236 || !(player instanceof class_3222 sp)) return true;
            class_1799 tool = player.method_6047();

            /* Salvage has priority. Skip vanilla drop. */
            if (trySalvage(sp, (class_3218) world, pos, state, tool)) {
                return false;
            }

            /* Harvester: mature crop, harvest and replant. */
            int harvLevel = class_1890.method_8225(ModEnchantments.HARVESTER, tool);
            if (harvLevel > 0 && tool.method_7909() instanceof class_1794
                    && state.method_26204() instanceof class_2302 crop
                    && crop.method_9825(state)) {
                handleHarvester(sp, (class_3218) world, pos, state, tool);
                return false; // we handled drops + replant
            }

            /* Clipping: axe break without silk touch -> planks. */
            if (tryClipping(sp, (class_3218) world, pos, state, tool)) {
                return false;
            }
            return true; // default
        });

        /* ---------- Excavation / Timber / Leafblower / Acceleration: after-break side effects ---------- */
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
            if (world.field_9236 || !(player instanceof class_3222 sp)) return;
            class_1799 tool = player.method_6047();
            // An empty hand returns before tickAcceleration, so bare-hand breaks leave stored
            // Acceleration points untouched instead of removing them.
            if (tool.method_7960()) return;

            /* Acceleration: tick on every break. */
            tickAcceleration(sp, tool);

            /* Leafblower: shears breaking a leaf get the spent durability point back. */
            int blowerLevel = class_1890.method_8225(ModEnchantments.LEAFBLOWER, tool);
            if (blowerLevel > 0 && tool.method_7909() instanceof class_1820 && state.method_26164(class_3481.field_15503)
                    && tool.method_7963()) {
                // Clamped at 0 so an undamaged tool's value never goes below zero.
                tool.method_7974(Math.max(0, tool.method_7919() - 1));
            }

            /* Excavation. */
            int excLevel = class_1890.method_8225(ModEnchantments.EXCAVATION, tool);
            // Checked here as well as set in handleExcavation, so breaks made while the plane is
            // being broken on this thread do not start Excavation again.
            if (excLevel > 0 && !EXCAVATING.get()) {
                handleExcavation(sp, (class_3218) world, pos, state, tool);
            }

            /* Timber. */
            int timberLevel = class_1890.method_8225(ModEnchantments.TIMBER, tool);
            // Timber needs a class_1743 tool and a log, and it is skipped while felling is already
            // running on this thread.
            if (timberLevel > 0 && tool.method_7909() instanceof class_1743 && isLog(state) && !TIMBERING.get()) {
                handleTimber(sp, (class_3218) world, pos, state, tool);
            }
        });
    }

    /* ================================================================= */
    /*  Helpers                                                          */
    /* ================================================================= */

    /** Adds Soul Reap books (levels 1-4) and an Echo book to the ancient
     *  city chest loot table, each in its own pool with a fixed chance.
     *  The chest's normal contents stay intact.
     */
    private static void registerAncientCityLoot() {
        LootTableEvents.MODIFY.register((resourceManager, lootManager, id, tableBuilder, source) -> {
            if (!id.equals(new class_2960(
                    "minecraft", "chests/ancient_city"))) return;

            // Each pool rolls on its own, so one chest can hold several books. With these four
            // Soul Reap chances, at least one Soul Reap book turns up about 29.7 % of the time: 1
            // − 0.835·0.901·0.9505·0.9835.
            tableBuilder.method_336(bookPool(0.165f, soulReapBook(1)));
            tableBuilder.method_336(bookPool(0.099f, soulReapBook(2)));
            tableBuilder.method_336(bookPool(0.0495f, soulReapBook(3)));
            tableBuilder.method_336(bookPool(0.0165f, soulReapBook(4)));
            /* Echo: rare find in the same chest. */
            tableBuilder.method_336(bookPool(0.067f, echoBook()));
        });
    }

    /**
     * One pool with one entry: an enchanted book carrying the template's NBT, kept only when the
     * chance check passes. A failed check adds nothing to the chest.
     */
    private static class_55.class_56 bookPool(float chance, class_1799 bookTemplate) {
        class_2487 nbt = bookTemplate.method_7948().method_10553();
        return class_55.method_347()
            .method_352(class_44.method_32448(1f))
            .method_351(class_77.method_411(class_1802.field_8598)
                .method_438(class_159.method_677(nbt)))
            .method_356(class_219.method_932(chance));
    }

    /** Enchanted book carrying Soul Reap at the given level. */
    public static class_1799 soulReapBook(int level) {
        class_1799 book = new class_1799(class_1802.field_8598);
        class_1772.method_7807(book, new class_1889(ModEnchantments.SOUL_REAP, level));
        return book;
    }

    /** Enchanted book carrying Echo I. */
    public static class_1799 echoBook() {
        class_1799 book = new class_1799(class_1802.field_8598);
        class_1772.method_7807(book, new class_1889(ModEnchantments.ECHO, 1));
        return book;
    }

    /**
     * A null player never has Echo. Both hands are checked.
     */
    public static boolean playerHasEcho(class_1657 player) {
        if (player == null) return false;
        return class_1890.method_8225(ModEnchantments.ECHO, player.method_6047()) > 0
            || class_1890.method_8225(ModEnchantments.ECHO, player.method_6079()) > 0;
    }

    /** True when Echo should fire for the given damage source — the player
     *  holds Echo in either hand, OR the source/attacker is a trident with
     *  Echo, OR the source/attacker is a projectile and the player has Echo
     *  anywhere in their hotbar. */
    public static boolean echoFromDamage(class_3222 player,
                                          class_1282 source) {
        // Either hand holding Echo is enough, whatever the damage source.
        if (playerHasEcho(player)) return true;
        if (source == null) return false;
        // Both the direct source and the attacker are checked, because either one may be the
        // trident.
        class_1297 src = source.method_5526();
        class_1297 attacker = source.method_5529();
        /* Trident: read the stored ItemStack off the trident entity. */
        if (src instanceof class_1685 te) {
            class_1799 trident = ((TridentEntityAccessor) te).souls$getTridentStack();
            if (trident != null && class_1890.method_8225(ModEnchantments.ECHO, trident) > 0) return true;
        }
        if (attacker instanceof class_1685 tea) {
            class_1799 trident = ((TridentEntityAccessor) tea).souls$getTridentStack();
            if (trident != null && class_1890.method_8225(ModEnchantments.ECHO, trident) > 0) return true;
        }
        /* Other projectiles: the launching item can't be resolved from
         * here, so any Echo item in the player's hotbar counts. */
        if (src instanceof class_1676
         || attacker instanceof class_1676) {
            // Scans slots 0–8. The off-hand was already checked by playerHasEcho.
            for (int i = 0; i < 9; i++) {
                class_1799 hot = player.method_31548().method_5438(i);
                if (class_1890.method_8225(ModEnchantments.ECHO, hot) > 0) return true;
            }
        }
        return false;
    }

    /** Give the stack to the player. If the inventory rejects it, drop the
     *  leftover at the player's feet. */
    public static void giveOrDropAtPlayer(class_3222 player, class_1799 stack) {
        if (stack.method_7960()) return;
        class_1799 toMove = stack.method_7972();
        boolean fit = player.method_31548().method_7394(toMove);
        // Only what is left in toMove is spawned, 0.5 above the player's position.
        if (!fit && !toMove.method_7960()) {
            class_1542 ent = new class_1542(
                player.method_37908(),
                player.method_23317(),
                player.method_23318() + 0.5,
                player.method_23321(),
                toMove);
            ent.method_6982(0);
            player.method_37908().method_8649(ent);
        }
    }

    /* ================================================================= */
    /*  Tiller - 3x3 / 5x5 hoe plane tilling                              */
    /* ================================================================= */

    private static class_1269 handleTiller(class_1657 player, class_1937 world,
                                             class_1799 hoe, class_2338 center, class_2350 face, int tillerLevel) {
        // Only clicks on the top face count, and the clicked block itself must be tillable.
        // Tillable neighbours alone do nothing.
        if (face != class_2350.field_11036) return class_1269.field_5811;
        if (!isTillable(world.method_8320(center))) return class_1269.field_5811;
        int radius = tillerLevel >= 2 ? 2 : 1; // Tiller II: 5x5, Tiller I: 3x3
        int tilled = 0;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                class_2338 p = center.method_10069(dx, 0, dz);
                class_2680 st = world.method_8320(p);
                if (!isTillable(st)) continue;
                class_2680 above = world.method_8320(p.method_10084());
                // A tillable block with something on top of it is left alone.
                if (!above.method_26215()) continue;
                world.method_8652(p, class_2246.field_10362.method_9564(), 3);
                tilled++;
            }
        }
        if (tilled <= 0) return class_1269.field_5811;
        // Costs 2 durability per tilled block, so a full 5x5 costs 50.
        hoe.method_7956(tilled * 2, player, p -> p.method_20236(player.method_6058()));
        // The sound plays once, at the centre, however many blocks were tilled.
        world.method_8396(null, center, class_3417.field_14846, class_3419.field_15245, 1f, 1f);
        return class_1269.field_5812;
    }

    private static boolean isTillable(class_2680 state) {
        return state.method_27852(class_2246.field_10219) || state.method_27852(class_2246.field_10566)
            || state.method_27852(class_2246.field_10194) || state.method_27852(class_2246.field_10253)
            || state.method_27852(class_2246.field_28685);
    }

    /* ================================================================= */
    /*  Harvester - mature crop auto-drop + replant                       */
    /* ================================================================= */

    private static class_1792 seedForCrop(class_2248 block) {
        if (block == class_2246.field_10293) return class_1802.field_8317;
        if (block == class_2246.field_10609) return class_1802.field_8179;
        if (block == class_2246.field_10247) return class_1802.field_8567;
        if (block == class_2246.field_10341) return class_1802.field_8309;
        if (block == class_2246.field_9974)  return class_1802.field_8790;
        return null;
    }

    private static void handleHarvester(class_3222 player, class_3218 world,
                                        class_2338 pos, class_2680 state, class_1799 tool) {
        /* Harvester respects Tiller radius: Tiller I = 3x3 (r=1), Tiller II = 5x5 (r=2).
         * Harvester alone = only the clicked block (no Tiller). */
        int tillerLevel = class_1890.method_8225(ModEnchantments.TILLER, tool);
        // Without Tiller the radius is 0, so only the broken block itself is harvested. In every
        // case the broken block is handled inside this loop at dx = dz = 0.
        int radius = tillerLevel >= 2 ? 2 : (tillerLevel >= 1 ? 1 : 0);
        boolean echo = playerHasEcho(player);

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                class_2338 p = pos.method_10069(dx, 0, dz);
                class_2680 st = world.method_8320(p);
                if (!(st.method_26204() instanceof class_2302 crop) || !crop.method_9825(st)) continue;
                class_1792 seed = seedForCrop(st.method_26204());
                List<class_1799> drops = class_2248.method_9609(st, world, p, null, player, tool);
                boolean slottedOne = false;
                if (seed != null) {
                    for (class_1799 drop : drops) {
                        // Takes one seed out of the first matching drop stack, so replanting costs
                        // a seed. For example, a drop list with 3 matching seeds hands out 2.
                        if (drop.method_31574(seed) && drop.method_7947() > 0) {
                            drop.method_7934(1);
                            slottedOne = true;
                            break;
                        }
                    }
                }
                // Stacks emptied by the seed removal above are skipped.
                for (class_1799 drop : drops) {
                    if (drop.method_7960()) continue;
                    if (echo) giveOrDropAtPlayer(player, drop);
                    else class_2248.method_9577(world, p, drop);
                }
                /* Replant when a seed was taken from the drops (or a creative
                 * player harvests a known crop); otherwise clear the crop. */
                if (!slottedOne && (seed == null || !player.method_31549().field_7477)) {
                    world.method_8652(p, class_2246.field_10124.method_9564(), 3);
                } else {
                    world.method_8652(p, crop.method_9564(), 3);
                }
            }
        }
    }

    /* ================================================================= */
    /*  Excavation - shovel/pickaxe plane break                           */
    /* ================================================================= */

    private static void handleExcavation(class_3222 player, class_3218 world,
                                         class_2338 center, class_2680 brokenState, class_1799 tool) {
        // Only class_1821 and class_1810 tools excavate. Excavation on any other tool does nothing
        // here.
        boolean isShovel = tool.method_7909() instanceof class_1821;
        boolean isPick   = tool.method_7909() instanceof class_1810;
        if (!isShovel && !isPick) return;

        int level = class_1890.method_8225(ModEnchantments.EXCAVATION, tool);
        if (level <= 0) return;

        // Costs apply per extra block only. A full plane of 8 extra blocks costs 16 durability and
        // 11.28 exhaustion.
        int durPer = 2;
        float exhaustPerExtra = 1.41f;

        // The flag is cleared in finally so an exception cannot leave Excavation switched off for
        // this thread.
        EXCAVATING.set(true);
        boolean echo = playerHasEcho(player);
        int brokenCount = 0;
        try {
            for (class_2338 p : excavationPositions(player, center)) {
                // The centre block has already been broken by the player and its cost charged by
                // the normal break.
                if (p.equals(center)) continue;
                class_2680 st = world.method_8320(p);
                // Empty positions are skipped, and so are positions with a negative method_26214
                // value.
                if (st.method_26215() || st.method_26214(world, p) < 0) continue;
                if (isShovel && !isShovelExcavatable(st)) continue;
                if (isPick   && !isPickExcavatable(st)) continue;
                // ECHO_PLAYER is set only around this one break and removed in finally, so it
                // never carries over to later, unrelated breaks on this thread.
                if (echo) ECHO_PLAYER.set(player);
                try {
                    if (world.method_8651(p, true, player)) brokenCount++;
                } finally {
                    ECHO_PLAYER.remove();
                }
            }
        } finally {
            EXCAVATING.set(false);
        }
        // Charged once after the loop, and only for blocks that actually broke.
        if (brokenCount > 0) {
            tool.method_7956(brokenCount * durPer, player, p -> p.method_20236(player.method_6058()));
            player.method_7322(brokenCount * exhaustPerExtra);
        }
    }

    /** Returns the 9 positions of the 3x3 plane anchored on the broken
     *  block, oriented by the direction the player is mining in:
     *
     *  - UP/DOWN     → 3x3 plane on X/Z (horizontal)
     *  - EAST/WEST   → 3x3 plane on Z/Y (vertical, runs N-S)
     *  - NORTH/SOUTH → 3x3 plane on X/Y (vertical, runs E-W)
     */
    private static List<class_2338> excavationPositions(class_1657 player, class_2338 center) {
        // All 9 positions are returned, the centre included; the caller skips the centre.
        List<class_2338> list = new ArrayList<>();
        /* Use the pitch+yaw of the player rather than the hit face. */
        class_2350 dir = mineFacing(player);
        if (dir.method_10166() == class_2350.class_2351.field_11052) {
            /* Horizontal plane — 3x3 on X/Z */
            for (int dx = -1; dx <= 1; dx++)
                for (int dz = -1; dz <= 1; dz++)
                    list.add(center.method_10069(dx, 0, dz));
        } else if (dir.method_10166() == class_2350.class_2351.field_11048) {
            /* East/West-facing wall — 3x3 on Z/Y, vertical plane runs N-S */
            for (int dy = -1; dy <= 1; dy++)
                for (int dz = -1; dz <= 1; dz++)
                    list.add(center.method_10069(0, dy, dz));
        } else {
            /* North/South-facing wall — 3x3 on X/Y, vertical plane runs E-W */
            for (int dx = -1; dx <= 1; dx++)
                for (int dy = -1; dy <= 1; dy++)
                    list.add(center.method_10069(dx, dy, 0));
        }
        return list;
    }

    /** Resolve the player's mining direction. Beyond 50° from horizontal
     *  the view counts as straight down/up; otherwise the horizontal
     *  facing is used. */
    private static class_2350 mineFacing(class_1657 player) {
        float pitch = player.method_36455();
        // Beyond ±50° of pitch a vertical direction is returned, which selects the horizontal X/Z
        // plane above.
        if (pitch >  50.0f) return class_2350.field_11033;   /* looking heavily down → mine downward */
        if (pitch < -50.0f) return class_2350.field_11036;   /* looking heavily up   → mine upward   */
        return player.method_5735();
    }

    /** Mining speed multiplier while holding an Excavation tool:
     *  0.25× at any level, 1× without the enchantment. */
    public static float excavationSpeedMultiplier(class_1657 player) {
        class_1799 tool = player.method_6047();
        int level = class_1890.method_8225(
            ModEnchantments.EXCAVATION, tool);
        if (level <= 0) return 1f;
        // The same slowdown applies at every Excavation level.
        return 0.25f;
    }

    /** Mining speed multiplier for a Timber tool on logs (0.4×). */
    public static float timberSpeedMultiplier(class_1657 player, class_2680 state) {
        class_1799 tool = player.method_6047();
        int level = class_1890.method_8225(
            ModEnchantments.TIMBER, tool);
        if (level <= 0) return 1f;
        /* Only applies when the swing actually targeted a log block. */
        if (state == null || !state.method_26164(class_3481.field_15475)) return 1f;
        return 0.4f;
    }

    private static boolean isShovelExcavatable(class_2680 st) {
        // Anything in this tag qualifies before the block list is checked.
        if (st.method_26164(class_3481.field_33716)) return true;
        return st.method_27852(class_2246.field_10114) || st.method_27852(class_2246.field_22090)
            || st.method_27852(class_2246.field_10566) || st.method_27852(class_2246.field_10219)
            || st.method_27852(class_2246.field_10102) || st.method_27852(class_2246.field_10534)
            || st.method_27852(class_2246.field_10255) || st.method_27852(class_2246.field_10460)
            || st.method_27852(class_2246.field_10194) || st.method_27852(class_2246.field_10253)
            || st.method_27852(class_2246.field_37576) || st.method_27852(class_2246.field_10491)
            || st.method_27852(class_2246.field_10402) || st.method_27852(class_2246.field_10520);
    }

    private static boolean isPickExcavatable(class_2680 st) {
        // Anything in this tag qualifies before the block and tag list is checked.
        if (st.method_26164(class_3481.field_33715)) return true;
        return st.method_27852(class_2246.field_10340) || st.method_27852(class_2246.field_28888)
            || st.method_27852(class_2246.field_23869) || st.method_27852(class_2246.field_10445)
            || st.method_27852(class_2246.field_29031) || st.method_27852(class_2246.field_10515)
            || st.method_27852(class_2246.field_10471) || st.method_27852(class_2246.field_10474)
            || st.method_27852(class_2246.field_10508) || st.method_27852(class_2246.field_10115)
            || st.method_27852(class_2246.field_27165) || st.method_27852(class_2246.field_22091)
            || st.method_27852(class_2246.field_29032) || st.method_27852(class_2246.field_27114)
            || st.method_27852(class_2246.field_28049)
            || st.method_26164(class_3481.field_25806)
            || st.method_26164(class_3481.field_25807)
            || st.method_26164(class_3481.field_29193)
            || st.method_26164(class_3481.field_28988)
            || st.method_26164(class_3481.field_23062)
            || st.method_26164(class_3481.field_28989)
            || st.method_26164(class_3481.field_29194)
            || st.method_26164(class_3481.field_28991)
            || st.method_26164(class_3481.field_28990)
            || st.method_26164(class_3481.field_29195)
            || st.method_27852(class_2246.field_22109) || st.method_27852(class_2246.field_10213)
            || st.method_27852(class_2246.field_23077);
    }

    /* ================================================================= */
    /*  Salvage - break into crafting ingredients                         */
    /* ================================================================= */

    private static boolean trySalvage(class_3222 player, class_3218 world,
                                      class_2338 pos, class_2680 state, class_1799 tool) {
        int level = class_1890.method_8225(ModEnchantments.SALVAGE, tool);
        if (level <= 0) return false;
        class_1792 blockItem = state.method_26204().method_8389();
        if (blockItem == class_1802.field_8162) return false;

        // The lookup uses a single item of the block's own item as the recipe output to match.
        List<class_1799> ingredients = findCraftingIngredients(world, new class_1799(blockItem));
        if (ingredients.isEmpty()) return false;

        /* Remove the block without vanilla drops. */
        world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
        // Costs 1 durability no matter how many ingredients drop.
        tool.method_7956(1, player, p -> p.method_20236(player.method_6058()));

        /* Echo: salvage drops go straight to inventory if the player has Echo. */
        boolean echo = playerHasEcho(player);
        /* Each ingredient drops once with a chance of 20 % per level. */
        float chance = 0.2f * level;
        // The list holds one entry per recipe slot, so an ingredient used in 4 slots can drop up
        // to 4 times.
        for (class_1799 ing : ingredients) {
            if (ing.method_7960()) continue;
            if (player.method_6051().method_43057() < chance) {
                class_1799 give = ing.method_7972();
                give.method_7939(1);
                if (echo) giveOrDropAtPlayer(player, give);
                else class_2248.method_9577(world, pos, give);
            }
        }
        // The sound plays even when no ingredient passes its roll.
        world.method_8396(null, pos, class_3417.field_15075, class_3419.field_15245, 0.6f, 1.2f);
        return true;
    }

    private static List<class_1799> findCraftingIngredients(class_3218 world, class_1799 output) {
        // Stays empty when no recipe qualifies, which makes Salvage decline and the normal break
        // proceed.
        List<class_1799> best = new ArrayList<>();
        for (class_3955 recipe : world.method_8503().method_3772()
                .method_30027(class_3956.field_17545)) {
            class_1799 out = recipe.method_8110(world.method_30349());
            if (out.method_7960() || out.method_7947() != output.method_7947() || !class_1799.method_7984(out, output)) continue;
            List<class_1799> result = new ArrayList<>();
            for (class_1856 ing : recipe.method_8117()) {
                // Empty recipe slots and ingredients with no matching stacks add nothing.
                if (ing.method_8103()) continue;
                class_1799[] stacks = ing.method_8105();
                if (stacks.length == 0) continue;
                // Only the first listed alternative of each ingredient is used.
                result.add(stacks[0].method_7972());
            }
            // The first recipe with at least 2 non-empty ingredients wins, so recipe iteration
            // order decides the result. Recipes with fewer ingredients are passed over.
            if (result.size() >= 2) {
                best = result;
                break;
            }
        }
        return best;
    }

    /* ================================================================= */
    /*  Acceleration - ramp up over consecutive breaks                    */
    /* ================================================================= */

    public static void tickAcceleration(class_3222 player, class_1799 tool) {
        // Without Acceleration the points are dropped, but the last break time is kept.
        int level = class_1890.method_8225(ModEnchantments.ACCELERATION, tool);
        if (level <= 0) {
            ACCEL_POINTS.remove(player.method_5667());
            return;
        }
        UUID id = player.method_5667();
        long now = System.currentTimeMillis();
        Long last = ACCEL_LAST_MS.get(id);
        // A gap of more than 1500 ms resets the points to 0. The +1 below still applies, so the
        // first break after a pause yields 1 point.
        if (last != null && now - last > 1500L) {
            /* A pause > 1.5 s resets the ramp. */
            ACCEL_POINTS.put(id, 0);
        }
        ACCEL_LAST_MS.put(id, now);

        /* Each subsequent break = +1 point, capped at 7 * level. */
        int maxEff = 7 * level;
        int points = ACCEL_POINTS.getOrDefault(id, 0);
        // A missing entry counts as 0.
        if (points < maxEff) ACCEL_POINTS.put(id, points + 1);
    }

    /** Returns the accumulated acceleration points for the player's
     *  main-hand tool, or 0 (resetting the points) when the last break
     *  was more than 1.5 s ago or none is recorded. */
    public static float getAccelerationBonus(class_1657 player) {
        class_1799 tool = player.method_6047();
        int level = class_1890.method_8225(ModEnchantments.ACCELERATION, tool);
        if (level <= 0) return 0f;
        Long last = ACCEL_LAST_MS.get(player.method_5667());
        // Exactly 1500 ms still counts as recent, which matches the strict > 1500 reset in
        // tickAcceleration.
        if (last != null && System.currentTimeMillis() - last <= 1500L) {
            return ACCEL_POINTS.getOrDefault(player.method_5667(), 0);
        }
        // Writes 0 even for a player with no recorded break, which creates an entry for them.
        ACCEL_POINTS.put(player.method_5667(), 0);
        return 0f;
    }

    /* ================================================================= */
    /*  Timber - chain-fell connected logs                                */
    /* ================================================================= */

    private static boolean isLog(class_2680 state) {
        return state.method_26164(class_3481.field_15475);
    }

    private static void handleTimber(class_3222 player, class_3218 world,
                                     class_2338 start, class_2680 logState, class_1799 tool) {
        // The cap counts logs found besides the start block. With Timber II, up to 64 extra logs
        // cost up to 128 durability.
        int cap = class_1890.method_8225(ModEnchantments.TIMBER, tool) >= 2 ? 64 : 48; // Timber II extends reach

        ArrayDeque<class_2338> queue = new ArrayDeque<>();
        HashSet<class_2338> seen = new HashSet<>();
        queue.add(start);
        seen.add(start);
        List<class_2338> toBreak = new ArrayList<>();
        // The search stops as soon as cap logs have been collected, even with positions still
        // queued.
        while (!queue.isEmpty() && toBreak.size() < cap) {
            class_2338 cur = queue.poll();
            // Visits the 3x3x3 cube around cur, diagonals included. cur itself is already in seen.
            for (class_2338 n : class_2338.method_10097(cur.method_10069(-1, -1, -1), cur.method_10069(1, 1, 1))) {
                class_2338 np = n.method_10062();
                if (seen.contains(np)) continue;
                seen.add(np);
                class_2680 st = world.method_8320(np);
                // Non-log positions are marked seen but never searched from, so logs linked only
                // through other blocks are not reached.
                if (!isLog(st)) continue;
                toBreak.add(np);
                queue.add(np);
                if (toBreak.size() >= cap) break;
            }
        }

        // Same pattern as Excavation: the guard and ECHO_PLAYER are always cleared in finally,
        // even if a break throws.
        TIMBERING.set(true);
        boolean echo = playerHasEcho(player);
        int broken = 0;
        try {
            for (class_2338 bp : toBreak) {
                if (bp.equals(start)) continue;
                if (echo) ECHO_PLAYER.set(player);
                try {
                    if (world.method_8651(bp, true, player)) broken++;
                } finally {
                    ECHO_PLAYER.remove();
                }
            }
        } finally {
            TIMBERING.set(false);
        }
        if (broken > 0) {
            tool.method_7956(broken * 2, player, pl -> pl.method_20236(player.method_6058()));
        }
    }

    /* ================================================================= */
    /*  Clipping - log -> planks                                          */
    /* ================================================================= */

    private static boolean tryClipping(class_3222 player, class_3218 world,
                                       class_2338 pos, class_2680 state, class_1799 tool) {
        int level = class_1890.method_8225(ModEnchantments.CLIPPING, tool);
        // Clipping works only on a class_1743 tool breaking a log.
        if (level <= 0 || !(tool.method_7909() instanceof class_1743)) return false;
        if (!isLog(state)) return false;
        /* Silk touch keeps the log intact — Clipping would conflict. */
        if (class_1890.method_49189(tool)) return false;

        class_1792 plankItem = logToPlank(state);
        if (plankItem == class_1802.field_8162) return false;

        /* Replace the log with air, then drop 4 planks plus a 25 % chance
         * of one more per Clipping level. */
        world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
        tool.method_7956(1, player, pl -> pl.method_20236(player.method_6058()));

        // Four planks always drop, plus one roll per level. Clipping III gives 4–7 planks, 4.75 on
        // average.
        int count = 4; /* vanilla log crafts into 4 planks */
        for (int i = 0; i < level; i++) {
            if (player.method_6051().method_43057() < 0.25f) count += 1;
        }
        class_1799 drop = new class_1799(plankItem, count);
        // With Echo the planks go to the inventory. Anything that does not fit drops at the
        // player.
        if (playerHasEcho(player)) giveOrDropAtPlayer(player, drop);
        else class_2248.method_9577(world, pos, drop);
        world.method_8396(null, pos, class_3417.field_15075, class_3419.field_15245, 0.5f, 1.1f);
        return true;
    }

    /** Maps a log/wood block (including stripped variants) to its planks;
     *  anything unlisted falls back to the first plank type. */
    private static class_1792 logToPlank(class_2680 state) {
        class_2248 b = state.method_26204();
        if (b == class_2246.field_10431 || b == class_2246.field_10126 || b == class_2246.field_10519 || b == class_2246.field_10250)
            return class_1802.field_8118;
        if (b == class_2246.field_10037 || b == class_2246.field_10155 || b == class_2246.field_10436 || b == class_2246.field_10558)
            return class_1802.field_8113;
        if (b == class_2246.field_10511 || b == class_2246.field_10307 || b == class_2246.field_10366 || b == class_2246.field_10204)
            return class_1802.field_8191;
        if (b == class_2246.field_10306 || b == class_2246.field_10303 || b == class_2246.field_10254 || b == class_2246.field_10084)
            return class_1802.field_8842;
        if (b == class_2246.field_10533 || b == class_2246.field_9999 || b == class_2246.field_10622 || b == class_2246.field_10103)
            return class_1802.field_8651;
        if (b == class_2246.field_10010 || b == class_2246.field_10178 || b == class_2246.field_10244 || b == class_2246.field_10374)
            return class_1802.field_8404;
        if (b == class_2246.field_37545 || b == class_2246.field_37549 || b == class_2246.field_37548 || b == class_2246.field_37550)
            return class_1802.field_37507;
        if (b == class_2246.field_42729 || b == class_2246.field_42733 || b == class_2246.field_42732 || b == class_2246.field_42730)
            return class_1802.field_42687;
        if (b == class_2246.field_22118 || b == class_2246.field_22505 || b == class_2246.field_22119 || b == class_2246.field_22506)
            return class_1802.field_22031;
        if (b == class_2246.field_22111 || b == class_2246.field_22503 || b == class_2246.field_22112 || b == class_2246.field_22504)
            return class_1802.field_22032;
        if (b == class_2246.field_41072 || b == class_2246.field_41073)
            return class_1802.field_40213;
        return class_1802.field_8118;
    }

    /** Flat damage bonus of 2 per Salvage level on the given tool. */
    public static float salvageDamageBonus(class_1799 tool) {
        // For example, Salvage III gives +6.0.
        return class_1890.method_8225(ModEnchantments.SALVAGE, tool) * 2.0f;
    }
}

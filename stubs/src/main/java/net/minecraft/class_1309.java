// Stand-in for Minecraft 1.20.1 (intermediary names): LivingEntity: health, attributes, equipment, status effects, damage and death.
package net.minecraft;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents;

public abstract class class_1309 extends class_1297 {
    private final Map<class_1320, class_1324> attributes = new HashMap<>();
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private final Map<class_1291, class_1293> effects = new HashMap<>();
    /**
     * Seeded with zero, so every entity rolls the same sequence, unlike Minecraft's unseeded
     * random.
     */
    private final class_5819 random = class_5819.method_43049(0L);
    /** What the stand-in's loot table gives on death. */
    public final List<class_1799> loot = new ArrayList<>();
    private float health;
    protected boolean field_6282;
    private boolean fallFlying;
    private boolean dead;
    private class_1309 attacker;
    private class_1282 recentDamageSource;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        attributes.put(class_5134.field_23716, new class_1324(type.maxHealth()));
        attributes.put(class_5134.field_23719, new class_1324(0.1));
        attributes.put(class_5134.field_23724, new class_1324(0.0));
        health = type.maxHealth();
    }

    public class_1324 method_5996(class_1320 attribute) { return attributes.get(attribute); }
    public float method_6063() { return (float) attributes.get(class_5134.field_23716).method_6194(); }
    public float method_6032() { return health; }
    public void method_6033(float health) { this.health = Math.max(0.0F, Math.min(health, method_6063())); }
    public void method_6025(float amount) { if (health > 0.0F) method_6033(health + amount); }
    public boolean method_29504() { return health <= 0.0F; }
    /**
     * Always false here, even for zombies, skeletons and the wither, which Minecraft treats as
     * undead.
     */
    public boolean method_5999() { return false; }

    public int method_6096() {
        int armor = (int) attributes.get(class_5134.field_23724).method_6194();
        for (class_1799 stack : method_5661()) if (stack.method_7909() instanceof class_1738 a) armor += a.method_7687();
        return armor;
    }

    public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }
    public void method_5673(class_1304 slot, class_1799 stack) { equipment.put(slot, stack); }
    public class_1799 method_6047() { return method_6118(class_1304.field_6173); }
    public class_1799 method_6079() { return method_6118(class_1304.field_6171); }
    public class_1799 method_5998(class_1268 hand) { return method_6118(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171); }
    public void method_6122(class_1268 hand, class_1799 stack) { method_5673(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171, stack); }
    public class_1268 method_6058() { return class_1268.field_5808; }

    public Iterable<class_1799> method_5661() {
        return List.of(method_6118(class_1304.field_6166), method_6118(class_1304.field_6172),
                method_6118(class_1304.field_6174), method_6118(class_1304.field_6169));
    }

    /**
     * Always replaces any effect of that type and returns true, while Minecraft keeps a stronger
     * or longer existing effect.
     */
    public boolean method_6092(class_1293 effect) {
        effects.put(effect.method_5579(), effect);
        return true;
    }

    public class_1293 method_6112(class_1291 type) { return effects.get(type); }

    public class_5819 method_6051() { return random; }
    public class_1309 method_6065() { return attacker; }
    public class_1282 method_6081() { return recentDamageSource; }

    public boolean method_6128() { return fallFlying; }
    public void setFallFlying(boolean fallFlying) { this.fallFlying = fallFlying; }

    public void method_20236(class_1268 hand) {}

    public void method_6100(boolean jumping) { this.field_6282 = jumping; }

    public void method_6043() {
        class_243 v = method_18798();
        method_18800(v.field_1352, 0.42, v.field_1350);
        field_6037 = true;
    }

    /** Takes the damage less vanilla enchantment protection; at no health the entity dies. */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (world.field_9236 || method_29504()) return false;
        recentDamageSource = source;
        if (source.method_5529() instanceof class_1309 living) attacker = living;
        else if (source.method_5529() instanceof class_1676 p && p.method_24921() instanceof class_1309 owner) attacker = owner;
        int protection = class_1890.method_8219(method_5661(), source);
        // Only enchantment protection reduces damage here, with no armor points or invulnerability
        // time; 10 damage at protection 8 leaves 10 × (1 − 8/25) = 6.8.
        if (protection > 0) amount *= 1.0F - Math.min(20, protection) / 25.0F;
        method_6033(health - amount);
        if (method_29504()) method_6078(source);
        return true;
    }

    public void method_6078(class_1282 source) {
        if (method_31481() || dead) return;
        dead = true;
        if (world instanceof class_3218 serverWorld) {
            if (source.method_5529() != null) {
                ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.invoker().afterKilledOtherEntity(serverWorld, source.method_5529(), this);
            }
            for (class_1799 stack : loot) method_5775(stack.method_7972());
            method_23883();
        }
    }

    /**
     * Fixed at 5 for every mob, unlike Minecraft's per-mob amount.
     */
    public int method_6110() { return 5; }

    public void method_23883() {
        if (world instanceof class_3218 serverWorld) class_1303.method_31493(serverWorld, method_19538(), method_6110());
    }

    @Override protected void method_5652(class_2487 nbt) { nbt.method_10582("Health", String.valueOf(health)); }
    @Override protected void method_5749(class_2487 nbt) { if (nbt.method_10545("Health")) health = Float.parseFloat(nbt.method_10558("Health")); }
}

// Stand-in for Minecraft 1.20.1 (intermediary names): PlayerEntity: inventory-backed equipment, experience fields, attacking and mining speed.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661(this);
    private final class_1656 abilities = new class_1656();
    private final GameProfile profile;
    public int field_7520;
    public float field_7510;
    public int field_7495;
    private float exhaustion;

    protected class_1657(class_1937 world, class_2338 pos, float yaw, GameProfile profile) {
        super(class_1299.field_6097, world);
        this.profile = profile;
        method_5826(profile.getId());
        method_5814(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5);
        method_36456(yaw);
    }

    public GameProfile method_7334() { return profile; }
    public class_1661 method_31548() { return inventory; }
    public class_1656 method_31549() { return abilities; }
    public void method_7322(float amount) { exhaustion += amount; }
    public float exhaustion() { return exhaustion; }

    public void method_7353(class_2561 message, boolean overlay) {}

    @Override
    public class_1799 method_6118(class_1304 slot) {
        return switch (slot) {
            case field_6173 -> inventory.method_7391();
            case field_6171 -> inventory.method_5438(40);
            case field_6166 -> inventory.method_5438(36);
            case field_6172 -> inventory.method_5438(37);
            case field_6174 -> inventory.method_5438(38);
            case field_6169 -> inventory.method_5438(39);
        };
    }

    @Override
    public void method_5673(class_1304 slot, class_1799 stack) {
        int index = switch (slot) {
            case field_6173 -> inventory.field_7545;
            case field_6171 -> 40;
            case field_6166 -> 36;
            case field_6172 -> 37;
            case field_6174 -> 38;
            case field_6169 -> 39;
        };
        inventory.method_5447(index, stack);
    }

    public void method_7255(int experience) {
        field_7495 += experience;
        // Ten experience per level here, unlike Minecraft's rising cost; 25 experience from level
        // 0 gives progress 2.5, so two levels and 0.5 left.
        field_7510 += experience / 10.0F;
        while (field_7510 >= 1.0F) {
            field_7510 -= 1.0F;
            field_7520++;
        }
    }

    public void method_7316(int levels) { field_7520 = Math.max(0, field_7520 + levels); }

    public void method_7286(class_1799 enchanted, int cost) { field_7520 = Math.max(0, field_7520 - cost); }

    @Override
    public int method_6110() { return Math.min(field_7520 * 7, 100); }

    /** Hits the target with the held item's damage. */
    public void method_7324(class_1297 target) {
        // Only 1 plus the tool's damage, with no cooldown, critical hits or enchantments as in
        // Minecraft.
        float damage = 1.0F;
        if (method_6047().method_7909() instanceof class_1831 tool) damage += tool.attackDamage();
        if (target.method_5643(new class_1282(this, this), damage)) {
            method_7322(0.1F);
        }
    }

    public float method_7351(class_2680 state) {
        class_1799 tool = method_6047();
        float speed = tool.method_7909().method_7865(tool, state);
        int efficiency = class_1890.method_8225(class_1893.field_9131, tool);
        // Haste, mining fatigue and water are ignored, unlike Minecraft; only efficiency and being
        // off the ground count.
        if (speed > 1.0F && efficiency > 0) speed += efficiency * efficiency + 1;
        if (!method_24828()) speed /= 5.0F;
        return speed;
    }

    @Override
    protected void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10569("XpLevel", field_7520);
        nbt.method_10569("XpTotal", field_7495);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        field_7520 = nbt.method_10550("XpLevel");
        field_7495 = nbt.method_10550("XpTotal");
    }
}

// Stand-in for Minecraft 1.20.1 (intermediary names): ItemStack: item, count and NBT; damage, repair cost and enchantments live in the NBT as in the game.
package net.minecraft;

import java.util.function.Consumer;

/**
 * Wear here skips Unbreaking and runs on either side, and toString adds the NBT, unlike
 * Minecraft's stack.
 */
public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799((class_1935) null);
    private final class_1792 item;
    private int count;
    private class_2487 nbt;

    public class_1799(class_1935 item) { this(item, 1); }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    public boolean method_7960() {
        return this == field_8037 || item == null || item == class_1802.field_8162 || count <= 0;
    }

    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }
    public boolean method_31574(class_1792 other) { return method_7909() == other; }
    public int method_7947() { return method_7960() ? 0 : count; }
    public void method_7939(int count) { this.count = count; }
    public void method_7934(int amount) { count -= amount; }
    public void method_7933(int amount) { count += amount; }
    public int method_7914() { return method_7909().method_7882(); }

    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        if (nbt != null) copy.nbt = nbt.method_10553();
        return copy;
    }

    public class_2487 method_7969() { return nbt; }
    public void method_7980(class_2487 nbt) { this.nbt = nbt; }

    public class_2487 method_7948() {
        if (nbt == null) nbt = new class_2487();
        return nbt;
    }

    public boolean method_7963() {
        return !method_7960() && method_7909().method_7841() > 0 && (nbt == null || nbt.method_10550("Unbreakable") == 0);
    }

    public int method_7919() { return nbt == null ? 0 : nbt.method_10550("Damage"); }
    public void method_7974(int damage) { method_7948().method_10569("Damage", Math.max(0, damage)); }
    public int method_7936() { return method_7909().method_7841(); }
    public int method_7928() { return nbt == null ? 0 : nbt.method_10550("RepairCost"); }
    public void method_7927(int cost) { method_7948().method_10569("RepairCost", cost); }

    /** Wears the stack by the amount; when it breaks the callback runs and the stack is used up. */
    public <T extends class_1309> void method_7956(int amount, T entity, Consumer<T> breakCallback) {
        // There is no client-side check here, while Minecraft wears stacks only on the server.
        if (!method_7963() || amount <= 0) return;
        if (entity instanceof class_1657 player && player.method_31549().field_7477) return;
        // The full amount is added here, while Minecraft first lets each Unbreaking level cancel
        // points at random.
        int damage = method_7919() + amount;
        method_7974(damage);
        if (damage >= method_7936()) {
            breakCallback.accept(entity);
            // Minecraft also counts the break in the player's item-broken statistic at this point.
            method_7934(1);
            method_7974(0);
        }
    }

    public class_2499 method_7921() {
        return nbt == null ? new class_2499() : nbt.method_10554("Enchantments", 10);
    }

    public boolean method_7942() { return !method_7921().isEmpty(); }

    /** Appends the enchantment to the stack's list, as the game does. */
    public void method_7978(class_1887 enchantment, int level) {
        class_2499 list = method_7921();
        method_7948().method_10566("Enchantments", list);
        list.add(class_1890.method_37426(class_7923.field_41176.method_10221(enchantment), level));
    }

    public static boolean method_7984(class_1799 left, class_1799 right) { return left.method_31574(right.method_7909()); }

    @Override public String toString() { return method_7947() + " " + method_7909() + (nbt == null ? "" : " " + nbt); }
}

// Stand-in for Minecraft 1.20.1 (intermediary names): EntityType, with the base max health the stand-in gives its mobs.
package net.minecraft;

import java.util.function.BiFunction;

public final class class_1299<T extends class_1297> {
    public static final class_1299<class_1657> field_6097 = register("player", 20, null);
    public static final class_1299<class_1303> field_6044 = register("experience_orb", 0, null);
    public static final class_1299<class_1542> field_6052 = register("item", 0, null);
    public static final class_1299<class_1685> field_6127 = register("trident", 0, null);
    public static final class_1299<class_1676> field_6122 = register("arrow", 0, (t, w) -> new class_1676(t, w));
    public static final class_1299<class_1308> field_6051 = register("zombie", 20, class_1308::new);
    public static final class_1299<class_1308> field_6093 = register("pig", 10, class_1308::new);
    public static final class_1299<class_1308> field_6085 = register("cow", 10, class_1308::new);
    public static final class_1299<class_1308> field_6137 = register("skeleton", 20, class_1308::new);
    public static final class_1299<class_1308> field_6119 = register("wither", 300, class_1308::new);
    public static final class_1299<class_1308> field_6116 = register("ender_dragon", 200, class_1308::new);
    public static final class_1299<class_1308> field_6086 = register("elder_guardian", 80, class_1308::new);

    private final float maxHealth;
    private final BiFunction<class_1299<T>, class_1937, T> factory;

    private class_1299(float maxHealth, BiFunction<class_1299<T>, class_1937, T> factory) {
        this.maxHealth = maxHealth;
        this.factory = factory;
    }

    /**
     * Minecraft's entity types carry no max health; mobs take it from their default attributes.
     */
    public float maxHealth() { return maxHealth; }

    /**
     * Types registered with a null factory throw NullPointerException here, where Minecraft builds
     * the entity or gives null.
     */
    public T method_5883(class_1937 world) { return factory.apply(this, world); }

    private static <T extends class_1297> class_1299<T> register(String id, float maxHealth, BiFunction<class_1299<T>, class_1937, T> factory) {
        return class_2378.method_10230(class_7923.field_41177, new class_2960(id), new class_1299<>(maxHealth, factory));
    }

    @Override public String toString() { return String.valueOf(class_7923.field_41177.method_10221(this)); }
}

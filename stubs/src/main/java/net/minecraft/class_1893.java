// Stand-in for Minecraft 1.20.1 (intermediary names): Enchantments, the vanilla ones the mod names, registered as minecraft:<id>.
package net.minecraft;

public final class class_1893 {
    public static final class_1887 field_9111 = register("protection", new Vanilla(class_1887.class_1888.field_9087, class_1886.field_9068, 4, false, "protection", null));
    public static final class_1887 field_9095 = register("fire_protection", new Vanilla(class_1887.class_1888.field_9090, class_1886.field_9068, 4, false, "protection", class_8103.field_42246));
    public static final class_1887 field_9107 = register("blast_protection", new Vanilla(class_1887.class_1888.field_9088, class_1886.field_9068, 4, false, "protection", class_8103.field_42249));
    public static final class_1887 field_9096 = register("projectile_protection", new Vanilla(class_1887.class_1888.field_9090, class_1886.field_9068, 4, false, "protection", class_8103.field_42247));
    /**
     * Vanilla damage enchantments also accept axes and efficiency accepts shears; here only the
     * target decides.
     */
    public static final class_1887 field_9118 = register("sharpness", new Vanilla(class_1887.class_1888.field_9087, class_1886.field_9074, 5, false, "damage", null));
    public static final class_1887 field_9123 = register("smite", new Vanilla(class_1887.class_1888.field_9090, class_1886.field_9074, 5, false, "damage", null));
    public static final class_1887 field_9112 = register("bane_of_arthropods", new Vanilla(class_1887.class_1888.field_9090, class_1886.field_9074, 5, false, "damage", null));
    public static final class_1887 field_9124 = register("fire_aspect", new Vanilla(class_1887.class_1888.field_9088, class_1886.field_9074, 2, false, null, null));
    public static final class_1887 field_9131 = register("efficiency", new Vanilla(class_1887.class_1888.field_9087, class_1886.field_9069, 5, false, null, null));
    public static final class_1887 field_9099 = register("silk_touch", new Vanilla(class_1887.class_1888.field_9091, class_1886.field_9069, 1, false, "drops", null));
    public static final class_1887 field_9119 = register("unbreaking", new Vanilla(class_1887.class_1888.field_9090, class_1886.field_9082, 3, false, null, null));
    public static final class_1887 field_9130 = register("fortune", new Vanilla(class_1887.class_1888.field_9088, class_1886.field_9069, 3, false, "drops", null));
    public static final class_1887 field_9101 = register("mending", new Vanilla(class_1887.class_1888.field_9088, class_1886.field_9082, 1, true, null, null));

    private class_1893() {}

    private static class_1887 register(String id, class_1887 enchantment) {
        return class_2378.method_10230(class_7923.field_41176, new class_2960(id), enchantment);
    }

    /** A vanilla enchantment: members of one group exclude each other; a protection may guard against one damage tag. */
    private static final class Vanilla extends class_1887 {
        private final int maxLevel;
        private final boolean treasure;
        private final String group;
        private final class_6862<class_8110> guards;

        Vanilla(class_1887.class_1888 rarity, class_1886 target, int maxLevel, boolean treasure, String group, class_6862<class_8110> guards) {
            super(rarity, target, new class_1304[] {class_1304.field_6173});
            this.maxLevel = maxLevel;
            this.treasure = treasure;
            this.group = group;
            this.guards = guards;
        }

        @Override public int method_8183() { return maxLevel; }
        @Override public boolean method_8193() { return treasure; }

        @Override
        protected boolean method_8180(class_1887 other) {
            return super.method_8180(other) && !(group != null && other instanceof Vanilla v && group.equals(v.group));
        }

        @Override
        public int method_8181(int level, class_1282 source) {
            if ("protection".equals(group) && guards == null) return level;
            return guards != null && source.method_48789(guards) ? level * 2 : 0;
        }
    }
}

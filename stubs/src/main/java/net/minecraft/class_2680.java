// Stand-in for Minecraft 1.20.1 (intermediary names): BlockState: a block, its axis and, for crops, an age.
package net.minecraft;

public final class class_2680 extends class_2688<class_2248, class_2680> {
    private final class_2248 block;
    private final int age;

    class_2680(class_2248 block, int age) {
        this(block, age, class_2350.class_2351.field_11052);
    }

    private class_2680(class_2248 block, int age, class_2350.class_2351 axis) {
        super(axis);
        this.block = block;
        this.age = age;
    }

    /**
     * Builds a new state on each call; the game hands out one shared instance per property
     * combination, so compare these with equals, not ==.
     */
    @Override protected class_2680 withAxis(class_2350.class_2351 axis) { return new class_2680(block, age, axis); }

    public class_2248 method_26204() { return block; }
    public int age() { return age; }
    public boolean method_27852(class_2248 other) { return block == other; }
    public boolean method_26164(class_6862<class_2248> tag) { return tag.contains(block); }
    public boolean method_26215() { return block == class_2246.field_10124; }
    public float method_26214(class_1922 world, class_2338 pos) { return block.hardness(); }

    @Override public boolean equals(Object o) { return o instanceof class_2680 s && s.block == block && s.age == age && s.axis == axis; }
    @Override public int hashCode() { return (block.hashCode() * 31 + age) * 31 + axis.hashCode(); }
    @Override public String toString() { return block + (age > 0 ? "[age=" + age + "]" : "") + (axis != class_2350.class_2351.field_11052 ? "[axis=" + axis + "]" : ""); }
}

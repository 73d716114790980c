// Stand-in for Minecraft 1.20.1 (intermediary names): BlockState: a block and, for crops, an age.
package net.minecraft;

public final class class_2680 {
    private final class_2248 block;
    private final int age;

    class_2680(class_2248 block, int age) {
        this.block = block;
        this.age = age;
    }

    public class_2248 method_26204() { return block; }
    public int age() { return age; }
    public boolean method_27852(class_2248 other) { return block == other; }
    public boolean method_26164(class_6862<class_2248> tag) { return tag.contains(block); }
    public boolean method_26215() { return block == class_2246.field_10124; }
    public float method_26214(class_1922 world, class_2338 pos) { return block.hardness(); }

    @Override public boolean equals(Object o) { return o instanceof class_2680 s && s.block == block && s.age == age; }
    @Override public int hashCode() { return block.hashCode() * 31 + age; }
    @Override public String toString() { return block + (age > 0 ? "[age=" + age + "]" : ""); }
}

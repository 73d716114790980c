// Stand-in for Minecraft 1.20.1 (intermediary names): Ingredient: the stacks that fit one recipe slot.
package net.minecraft;

import java.util.Arrays;
import java.util.function.Predicate;

public final class class_1856 implements Predicate<class_1799> {
    public static final class_1856 field_9017 = new class_1856(new class_1799[0]);
    private final class_1799[] stacks;

    private class_1856(class_1799[] stacks) { this.stacks = stacks; }

    public static class_1856 method_8091(class_1935... items) {
        return new class_1856(Arrays.stream(items).map(class_1799::new).toArray(class_1799[]::new));
    }

    public class_1799[] method_8105() { return stacks; }
    public boolean method_8103() { return stacks.length == 0; }

    @Override
    public boolean test(class_1799 stack) {
        // Here empty matches nothing and null throws; vanilla lets empty match empty stacks.
        return Arrays.stream(stacks).anyMatch(s -> s.method_31574(stack.method_7909()));
    }
}

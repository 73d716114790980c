// Stand-in for Minecraft 1.20.1 (intermediary names): ItemEntry: a loot entry giving one item, changed by its functions.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_77 {
    private class_77() {}

    public static Builder method_411(class_1935 item) { return new Builder(item); }

    public static final class Builder extends class_79.class_80<Builder> {
        private final class_1935 item;
        private final List<class_117> functions = new ArrayList<>();

        Builder(class_1935 item) { this.item = item; }

        public Builder method_438(class_117.class_118 function) {
            functions.add(function.build());
            return this;
        }

        @Override
        public class_79 build() {
            List<class_117> fns = List.copyOf(functions);
            // Functions here see only the stack; in the game they also get the loot context, and
            // entries carry weight and conditions.
            return random -> {
                class_1799 stack = new class_1799(item);
                for (class_117 fn : fns) stack = fn.apply(stack);
                return List.of(stack);
            };
        }
    }
}

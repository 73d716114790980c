// Stand-in for Minecraft 1.20.1 (intermediary names): LootPool: rolls its entries a number of times when its conditions pass.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_55 {
    private final class_5658 rolls;
    private final List<class_79> entries;
    private final List<class_5341> conditions;

    private class_55(class_5658 rolls, List<class_79> entries, List<class_5341> conditions) {
        this.rolls = rolls;
        this.entries = entries;
        this.conditions = conditions;
    }

    public static class_56 method_347() { return new class_56(); }

    public void roll(class_5819 random, List<class_1799> out) {
        for (class_5341 condition : conditions) if (!condition.test(random)) return;
        // No bonus rolls are added here; the game adds bonus rolls scaled by the player's luck.
        int n = Math.round(rolls.method_32454(random));
        for (int i = 0; i < n && !entries.isEmpty(); i++) {
            // The entry is picked uniformly; the game picks by entry weight and quality among the
            // entries whose conditions pass.
            out.addAll(entries.get(random.method_43048(entries.size())).generate(random));
        }
    }

    public static class class_56 {
        private class_5658 rolls = class_44.method_32448(1.0F);
        private final List<class_79> entries = new ArrayList<>();
        private final List<class_5341> conditions = new ArrayList<>();

        public class_56 method_352(class_5658 rolls) {
            this.rolls = rolls;
            return this;
        }

        public class_56 method_351(class_79.class_80<?> entry) {
            entries.add(entry.build());
            return this;
        }

        public class_56 method_356(class_5341.class_210 condition) {
            conditions.add(condition.build());
            return this;
        }

        public class_55 method_355() { return new class_55(rolls, List.copyOf(entries), List.copyOf(conditions)); }
    }
}

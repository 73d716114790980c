// Stand-in for Minecraft 1.20.1 (intermediary names): CropBlock: grows through ages; mature crops drop produce and seeds.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class class_2302 extends class_2248 {
    private final int maxAge;
    private final Supplier<class_1792> seed;
    private final Supplier<class_1792> produce;

    public class_2302(int maxAge, Supplier<class_1792> seed, Supplier<class_1792> produce) {
        super(0.0F);
        this.maxAge = maxAge;
        this.seed = seed;
        this.produce = produce;
    }

    public class_2680 method_9828(int age) { return age == 0 ? method_9564() : new class_2680(this, age); }
    public boolean method_9825(class_2680 state) { return state.age() >= maxAge; }

    @Override
    protected List<class_1799> drops(class_2680 state, class_5819 random, class_1799 tool) {
        List<class_1799> out = new ArrayList<>();
        // Drop counts are fixed in this code; the game takes crop drops from loot tables.
        if (!method_9825(state)) {
            out.add(new class_1799(seed.get()));
            return out;
        }
        if (seed.get() == produce.get()) {
            out.add(new class_1799(produce.get(), 1 + random.method_43048(4)));
        } else {
            out.add(new class_1799(produce.get()));
            out.add(new class_1799(seed.get(), 1 + random.method_43048(3)));
        }
        return out;
    }
}

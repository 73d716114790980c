// Stand-in for Minecraft 1.20.1 (intermediary names): DamageSource: the direct source, the attacker and the damage tags the source is in.
package net.minecraft;

import java.util.Set;

public class class_1282 {
    private final class_1297 source;
    private final class_1297 attacker;
    private final Set<class_6862<class_8110>> tags;

    @SafeVarargs
    public class_1282(class_1297 source, class_1297 attacker, class_6862<class_8110>... tags) {
        this.source = source;
        this.attacker = attacker;
        this.tags = Set.of(tags);
    }

    public class_1297 method_5526() { return source; }
    public class_1297 method_5529() { return attacker; }
    public boolean method_48789(class_6862<class_8110> tag) { return tags.contains(tag); }
}

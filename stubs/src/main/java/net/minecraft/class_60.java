// Stand-in for Minecraft 1.20.1 (intermediary names): LootManager: the loot tables by id.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_60 {
    final Map<class_2960, class_52> tables = new HashMap<>();

    public class_52 method_367(class_2960 id) { return tables.get(id); }
    public void put(class_2960 id, class_52 table) { tables.put(id, table); }
}

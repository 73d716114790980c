/*
 * Holds the single SoulResetItem instance, with max count 1 and rarity field_8904. register() adds
 * it to class_7923.field_41178 under souls:soul_reset_tome and appends it to the
 * class_7706.field_41060 item group.
 */
package com.pelviria.item;

import net.fabricmc.fabric.api.item.v1.FabricItemSettings;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

public class ModItems {
    public static final class_1792 SOUL_RESET_TOME = new SoulResetItem(
            new FabricItemSettings().maxCount(1).rarity(class_1814.field_8904));

    public static void register() {
        class_2378.method_10230(
                class_7923.field_41178,
                new class_2960("souls", "soul_reset_tome"),
                SOUL_RESET_TOME
        );

        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060)
                .register(entries -> entries.method_45421(SOUL_RESET_TOME));
    }
}

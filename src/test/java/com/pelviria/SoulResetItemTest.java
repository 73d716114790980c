package com.pelviria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelviria.data.SoulData;
import com.pelviria.item.ModItems;
import org.junit.jupiter.api.Test;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

class SoulResetItemTest {
    @Test
    void usingTheTomeRefundsOnePointPerLevelAndIsUsedUp() {
        class_3222 player = TestServer.join(0);
        assertEquals(ModItems.SOUL_RESET_TOME, class_7923.field_41178.method_10223(new class_2960("souls", "soul_reset_tome")));
        assertTrue(TestServer.get().toolsTab.items.contains(ModItems.SOUL_RESET_TOME));
        SoulData data = SoulData.get(player);
        data.setLevel(3);
        data.setSkillPoints(1);
        data.addSkill("souls:swift");
        data.addModifierId("souls:swift_speed");
        player.method_6122(class_1268.field_5808, new class_1799(ModItems.SOUL_RESET_TOME));

        class_1269 result = player.field_13974.method_14256(player, player.method_37908(), player.method_6047(), class_1268.field_5808);

        assertEquals(class_1269.field_5812, result);
        assertEquals(3, data.getSkillPoints());
        assertTrue(data.getAppliedSkills().isEmpty());
        assertTrue(data.getActiveModifierIds().isEmpty());
        assertTrue(player.method_6047().method_7960());
        assertEquals("✦ Skills reset. Skill points: 3", TestServer.lastChat(player));
    }
}

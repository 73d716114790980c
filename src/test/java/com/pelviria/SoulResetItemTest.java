package com.pelviria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.pelviria.data.SoulData;
import com.pelviria.item.ModItems;
import java.util.UUID;
import org.junit.jupiter.api.Test;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2748;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_638;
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
        assertEquals(3, ((class_2748) player.field_13987.sent.get(player.field_13987.sent.size() - 1)).method_11828());
        assertEquals("✦ Skills reset. Skill points: 3", TestServer.lastChat(player));
    }

    @Test
    void onTheClientTheTomeOnlyPasses() {
        TestServer.get();
        class_1657 clientPlayer = new class_1657(new class_638(), class_2338.field_10980, 0.0F, new GameProfile(UUID.randomUUID(), "Client")) {};
        clientPlayer.method_6122(class_1268.field_5808, new class_1799(ModItems.SOUL_RESET_TOME));
        SoulData.get(clientPlayer).setLevel(2);

        var result = ModItems.SOUL_RESET_TOME.method_7836(clientPlayer.method_37908(), clientPlayer, class_1268.field_5808);

        assertEquals(class_1269.field_5811, result.method_5467());
        assertEquals(1, clientPlayer.method_6047().method_7947());
        assertEquals(0, SoulData.get(clientPlayer).getSkillPoints());
    }
}

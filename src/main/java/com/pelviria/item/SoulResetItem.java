package com.pelviria.item;

import com.pelviria.data.SoulData;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Soul Reset Tome: using it on the server clears the user's applied skills and refunds their skill
 * points (SoulData.resetSkillsOnly), then the tome is used up.
 */
public class SoulResetItem extends class_1792 {
    public SoulResetItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // The client only passes; the reset happens on the server.
        if (world.field_9236 || !(user instanceof class_3222 player)) {
            return class_1271.method_22430(stack);
        }
        SoulData data = SoulData.get(player);
        data.resetSkillsOnly(player);
        player.method_7353(class_2561.method_43470("§b✦ Skills reset. §7Skill points: §f" + data.getSkillPoints()), false);
        stack.method_7934(1);
        return class_1271.method_22427(stack);
    }
}

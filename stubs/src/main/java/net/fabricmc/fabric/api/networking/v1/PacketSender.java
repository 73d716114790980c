// Stand-in for Fabric API: sends packets to one player.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_2596;

public interface PacketSender {
    void sendPacket(class_2596<?> packet);
}

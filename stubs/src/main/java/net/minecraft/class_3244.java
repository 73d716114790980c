// Stand-in for Minecraft 1.20.1 (intermediary names): ServerPlayNetworkHandler; keeps the packets sent so a run can read them.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_3244 {
    public class_3222 field_14140;
    public final List<class_2596<?>> sent = new CopyOnWriteArrayList<>();

    public class_3244(class_3222 player) { this.field_14140 = player; }

    public void method_14364(class_2596<?> packet) { sent.add(packet); }
}

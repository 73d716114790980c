// Stand-in for Minecraft 1.20.1 (intermediary names): Entity: position, velocity, world and NBT, without physics.
package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public abstract class class_1297 {
    private final class_1299<?> type;
    protected class_1937 world;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yaw, pitch;
    private class_243 velocity = class_243.field_1353;
    /**
     * Entities start on the ground here, while in Minecraft this flag starts false.
     */
    private boolean onGround = true;
    private boolean removed;
    private int frozenTicks;
    public float field_6017;
    public boolean field_6037;
    public int field_6012;

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public class_1937 method_37908() { return world; }
    public MinecraftServer method_5682() { return world.method_8503(); }
    public class_1299<?> method_5864() { return type; }
    public UUID method_5667() { return uuid; }
    public void method_5826(UUID uuid) { this.uuid = uuid; }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public class_243 method_19538() { return new class_243(x, y, z); }
    public class_2338 method_24515() { return class_2338.method_49637(x, y, z); }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void method_36456(float yaw) { this.yaw = yaw; }
    public float method_36455() { return pitch; }
    public void method_36457(float pitch) { this.pitch = pitch; }
    public class_2350 method_5735() { return class_2350.method_10150(yaw); }

    public class_243 method_18798() { return velocity; }
    public void method_18800(double vx, double vy, double vz) { velocity = new class_243(vx, vy, vz); }
    public boolean method_24828() { return onGround; }
    public void method_24830(boolean onGround) { this.onGround = onGround; }

    /**
     * A fixed 0.6 by 1.8 box for every type, unlike Minecraft, which sizes it from the entity
     * type's dimensions.
     */
    public class_238 method_5829() { return new class_238(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3); }

    public boolean method_5805() { return !removed; }
    public boolean method_31481() { return removed; }
    public void method_31472() { removed = true; }

    public int method_32312() { return frozenTicks; }
    public void method_32317(int ticks) { frozenTicks = ticks; }

    public boolean method_5643(class_1282 source, float amount) { return false; }

    public void method_5694(class_1657 player) {}

    public class_1542 method_5699(class_1799 stack, float yOffset) {
        if (stack.method_7960() || world.field_9236) return null;
        class_1542 item = new class_1542(world, x, y + yOffset, z, stack);
        item.method_6982(10);
        world.method_8649(item);
        return item;
    }

    public class_1542 method_5775(class_1799 stack) { return method_5699(stack, 0.0F); }

    protected abstract void method_5652(class_2487 nbt);

    protected abstract void method_5749(class_2487 nbt);

    public class_2487 method_5647(class_2487 nbt) {
        nbt.method_10566("UUID", class_2519.method_23256(uuid.toString()));
        // Stores position and UUID as strings ("x,y,z" and text), unlike Minecraft's list of
        // doubles and int-array UUID; the reader below parses only this form.
        nbt.method_10566("Pos", class_2519.method_23256(x + "," + y + "," + z));
        method_5652(nbt);
        return nbt;
    }

    public void method_5651(class_2487 nbt) {
        if (nbt.method_10545("UUID")) uuid = UUID.fromString(nbt.method_10558("UUID"));
        String[] pos = nbt.method_10558("Pos").split(",");
        if (pos.length == 3) method_5814(Double.parseDouble(pos[0]), Double.parseDouble(pos[1]), Double.parseDouble(pos[2]));
        method_5749(nbt);
    }
}

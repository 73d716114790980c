// Stand-in for Minecraft 1.20.1 (intermediary names): Direction and its Axis.
package net.minecraft;

public enum class_2350 {
    field_11033(0, -1, 0, class_2351.field_11052), field_11036(0, 1, 0, class_2351.field_11052),
    field_11043(0, 0, -1, class_2351.field_11051), field_11035(0, 0, 1, class_2351.field_11051),
    field_11039(-1, 0, 0, class_2351.field_11048), field_11034(1, 0, 0, class_2351.field_11048);

    final int dx, dy, dz;
    private final class_2351 axis;

    class_2350(int dx, int dy, int dz, class_2351 axis) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
        this.axis = axis;
    }

    public class_2351 method_10166() { return axis; }

    /** The horizontal direction a yaw in degrees faces: 0 south, 90 west, 180 north, 270 east. */
    public static class_2350 method_10150(double yaw) {
        class_2350[] byYaw = {field_11035, field_11039, field_11043, field_11034};
        return byYaw[(int) Math.floor(yaw / 90.0 + 0.5) & 3];
    }

    public enum class_2351 { field_11048, field_11052, field_11051 }
}

// Stand-in for Minecraft 1.20.1 (intermediary names): Direction and its Axis.
package net.minecraft;

public enum class_2350 {
    field_11033(class_2351.field_11052), field_11036(class_2351.field_11052),
    field_11043(class_2351.field_11051), field_11035(class_2351.field_11051),
    field_11039(class_2351.field_11048), field_11034(class_2351.field_11048);

    private final class_2351 axis;

    class_2350(class_2351 axis) {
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

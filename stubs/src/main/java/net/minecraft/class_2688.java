// Stand-in for Minecraft 1.20.1 (intermediary names): State: reads and sets a property of a state. The one property
// kept here is the axis, which every block state carries (Y unless set), as logs and other pillars do in the game.
package net.minecraft;

public abstract class class_2688<O, S> {
    protected final class_2350.class_2351 axis;

    protected class_2688(class_2350.class_2351 axis) {
        this.axis = axis;
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        if (property != class_2741.field_12496) throw new IllegalArgumentException("Cannot get property " + property + " of " + this);
        return (T) axis;
    }

    public <T extends Comparable<T>, V extends T> S method_11657(class_2769<T> property, V value) {
        if (property != class_2741.field_12496) throw new IllegalArgumentException("Cannot set property " + property + " of " + this);
        return withAxis((class_2350.class_2351) value);
    }

    protected abstract S withAxis(class_2350.class_2351 axis);
}

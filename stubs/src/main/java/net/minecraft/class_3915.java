// Stand-in for Minecraft 1.20.1 (intermediary names): Property, an int a screen syncs.
package net.minecraft;

public abstract class class_3915 {
    public abstract int method_17407();
    public abstract void method_17404(int value);

    public static class_3915 method_17403() {
        return new class_3915() {
            private int value;
            @Override public int method_17407() { return value; }
            @Override public void method_17404(int v) { value = v; }
        };
    }
}

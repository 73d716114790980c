// Stand-in for Minecraft 1.20.1 (intermediary names): GameEvent, and the Emitter that says who caused it.
package net.minecraft;

public final class class_5712 {
    public static final class_5712 field_28733 = new class_5712("block_change");
    private final String id;

    private class_5712(String id) { this.id = id; }

    @Override public String toString() { return "minecraft:" + id; }

    public record class_7397(class_1297 comp_713, class_2680 comp_714) {
        public static class_7397 method_43286(class_1297 source, class_2680 state) { return new class_7397(source, state); }
    }
}

// Stand-in for Minecraft 1.20.1 (intermediary names): ForgingScreenHandler: two inputs and an output; the output is recomputed when an input changes.
package net.minecraft;

public abstract class class_4861 extends class_1703 {
    protected final class_1277 field_22480 = new class_1277(2);
    protected final class_1277 field_22479 = new class_1277(1);
    protected final class_1657 field_22482;

    protected class_4861(int syncId, class_1661 playerInventory, class_3914 context) {
        this.field_22482 = playerInventory.field_7546;
        method_7621(new class_1735(field_22480, 0, 27, 47));
        method_7621(new class_1735(field_22480, 1, 76, 47));
        method_7621(new class_1735(field_22479, 0, 134, 47) {
            @Override public boolean method_7674(class_1657 player) { return method_24927(player, method_7681()); }
        });
        field_22480.onChange = this::method_24928;
    }

    public abstract void method_24928();

    protected abstract boolean method_24927(class_1657 player, boolean present);

    protected abstract void method_24922(class_1657 player, class_1799 stack);

    /** The player takes the output, if the output slot lets them: returns what they got, or empty. */
    public class_1799 takeOutput(class_1657 player) {
        class_1735 out = method_7611(2);
        if (!out.method_7674(player)) return class_1799.field_8037;
        class_1799 taken = out.method_7677();
        out.method_48931(class_1799.field_8037);
        method_24922(player, taken);
        return taken;
    }
}

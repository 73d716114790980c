// Stand-in for Minecraft 1.20.1 (intermediary names): AbstractNbtNumber; int, long and short tags share it.
package net.minecraft;

public abstract class class_2514 implements class_2520 {
    protected final Number value;

    protected class_2514(Number value) { this.value = value; }

    public int method_10701() { return value.intValue(); }
    public long method_10699() { return value.longValue(); }
    @Override public class_2520 method_10707() { return this; }
    @Override public boolean equals(Object o) { return o != null && o.getClass() == getClass() && ((class_2514) o).value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }
    /**
     * Prints the bare number, without the L or s suffix the game's text adds to long and short
     * tags.
     */
    @Override public String toString() { return value.toString(); }
}

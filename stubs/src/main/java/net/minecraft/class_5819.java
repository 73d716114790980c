// Stand-in for Minecraft 1.20.1 (intermediary names): Random, seedable.
package net.minecraft;

public interface class_5819 {
    static class_5819 method_43047() { return new Simple(new java.util.Random().nextLong()); }
    static class_5819 method_43049(long seed) { return new Simple(seed); }

    float method_43057();
    int method_43048(int bound);
    void method_43052(long seed);

    final class Simple implements class_5819 {
        private final java.util.Random random;

        Simple(long seed) { random = new java.util.Random(seed); }

        @Override public float method_43057() { return random.nextFloat(); }
        @Override public int method_43048(int bound) { return random.nextInt(bound); }
        @Override public void method_43052(long seed) { random.setSeed(seed); }
    }
}

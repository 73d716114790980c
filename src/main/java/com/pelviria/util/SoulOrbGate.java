package com.pelviria.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Global, nestable gate: spawns are allowed while at least one caller holds it open.
 */
public final class SoulOrbGate
{
    private SoulOrbGate() {}

    private static final AtomicInteger DEPTH = new AtomicInteger(0);

    public static void allow()
    {
        DEPTH.incrementAndGet();
    }

    public static void deny()
    {
        // Clamped at zero, so an unmatched deny cannot swallow a later allow.
        DEPTH.updateAndGet(v -> Math.max(0, v - 1));
    }

    public static boolean isAllowed()
    {
        return DEPTH.get() > 0;
    }

    public static void runAllowed(Runnable r)
    {
        allow();
        // Releases the hold even when r throws.
        try { r.run(); }
        finally { deny(); }
    }
}

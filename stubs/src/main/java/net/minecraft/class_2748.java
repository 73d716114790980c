// Stand-in for Minecraft 1.20.1 (intermediary names): ExperienceBarUpdateS2CPacket.
package net.minecraft;

/**
 * Holds the values only; the game's packet also writes them out.
 */
public class class_2748 implements class_2596<Object> {
    private final float barProgress;
    private final int experience;
    private final int experienceLevel;

    public class_2748(float barProgress, int experience, int experienceLevel) {
        this.barProgress = barProgress;
        this.experience = experience;
        this.experienceLevel = experienceLevel;
    }

    public float method_11830() { return barProgress; }
    public int method_11827() { return experience; }
    public int method_11828() { return experienceLevel; }
}

package net.obnolor.www.curveplugin.stat;

/**
 * A stat that grows with the level: min at minLevel, max at maxLevel, and on the straight line between them.
 */
public class PlayerStat {

    private double max, min;
    private int maxLevel, minLevel;

    public PlayerStat(double max, double min, int maxLevel, int minLevel) {
        this.max = max;
        this.min = min;
        this.maxLevel = maxLevel;
        this.minLevel = minLevel;
    }

    public double valueFromLevel(int level) {
        return min + (max - min) * (level - minLevel) / (maxLevel - minLevel);
    }
}

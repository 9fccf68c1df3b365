/*
 * Lists each player stat with a default lower and upper bound, and builds a PlayerStat from those
 * bounds together with a maximum and minimum level.
 */
package net.obnolor.www.curveplugin.stat;

public enum StatType {
    HEALTH(10D,40),
    HEALTH_REGEN(0.1D, 3D),
    LUCK(-1024D, 1024D),
    ATTACK_SPEED(2.95D,15),
    ATTACK_DAMAGE(1.5D,10),
    ATTACK_BOW_DAMAGE(1D,5D),
    ATTACK_BOW_RANGE(0.25D,5D),
    KNOCKBACK_ABSORBTION(0D,1D),
    WALK_SPEED(0.09D, 0.11D);

    private double max, min;

    /**
     * Each constant gives its minimum first, then its maximum, so HEALTH ranges from 10 to 40.
     */
    StatType(double min, double max) {
        this.max = max;
        this.min = min;
    }

    public PlayerStat getDefault(int maxLevel, int minLevel) {
        return new PlayerStat(max, min, maxLevel, minLevel);
    }

    public double getDefaultMax() {
        return max;
    }

    public double getDefaultMin() {
        return min;
    }
}

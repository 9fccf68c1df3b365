/*
 * Stat kinds with built-in bounds used when the stats file lacks them; each constant lists min
 * then max, e.g. HEALTH spans 10 to 40, and getDefault passes max first.
 */
package net.obnolor.www.crpglevel.stat;

public enum StatType {
    HEALTH(10, 40),
    LUCK(0,50),
    ATTACK_SPEED(2.95, 15),
    ATTACK_DAMAGE(1.5, 10),
    ATTACK_BOW_DAMAGE(1, 5),
    KNOCKBACK_ABSORBTION(0, 1),
    WALK_SPEED(0.09,0.11);
    private double max, min;

    private StatType(double min, double max){
        this.max = max;
        this.min = min;
    }
    
    public PlayerStat getDefault(int maxLevel, int minLevel){
        return new PlayerStat(max, min, maxLevel, minLevel);
    }
    
    public double getDefaultMax(){
        return max;
    }
    
    public double getDefaultMin(){
        return min;
    }
    
}

/*
 * Ties player level to health, combat and movement attributes using the values StatsManager holds.
 * Each level change event goes through playerLevel, which clamps the level to the configured range
 * and reapplies the attributes through updatePlayer. The constructor does the same for players
 * already online, and onJoin does it for players who join below the minimum. Deaths remove a share
 * of levels and drop their XP, arrows fired by players are scaled by the bow stat, and experience
 * gain stops at the maximum level.
 */
package net.obnolor.www.crpglevel.event;

import net.obnolor.www.crpglevel.ClassicRPGLevelPlugin;
import net.obnolor.www.crpglevel.stat.StatType;

import org.bukkit.Bukkit;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLevelChangeEvent;

public class PlayerListener implements Listener {

    private ClassicRPGLevelPlugin plugin;

    public PlayerListener(ClassicRPGLevelPlugin plugin) {
        this.plugin = plugin;
        for (Player player : Bukkit.getOnlinePlayers()) {
            updatePlayer(player);
        }
    }

    @EventHandler
    public void death(PlayerDeathEvent e) {
        
        int level = e.getEntity().getLevel();
        double exp = e.getEntity().getExp();

        // Levels lost are the truncated share: at level 37 with 0.1, 3.7 becomes 3 and the new
        // level is 34.
        double lostLevels = (int) (level * plugin.getStatManager().getLossOnDeath());
        double newLevel = level - lostLevels;
        if (newLevel < plugin.getStatManager().getMinLevel()) {
            newLevel = plugin.getStatManager().getMinLevel();
        }
        
        // Dropped XP is the total XP between the old level and the new, clamped one.
        double droppedExp = levelXp(level) - levelXp(newLevel);
        // With the numbers above, levelXp(37) is 1469 and levelXp(34) is 1133, so 336 XP drops.
        e.setDroppedExp((int) droppedExp);
        e.setNewLevel((int) newLevel);
    }
    
    /**
     * Total XP to reach a possibly fractional level: the whole part via wholeLevelXP plus that
     * share of the next level's cost, e.g. 2.5 gives 34 + 0.5 × 17 = 42.5.
     */
    public double levelXp(double level){
        double whole = Math.floor(level);
        double part = level - whole;
        double wholeXp = wholeLevelXP(whole);
        double nextXp = wholeLevelXP(whole+1) - wholeXp;
        double partial = nextXp * part;
        return wholeXp + partial;
    }
    
    /**
     * Closed-form cumulative XP: each level costs 17, plus 3 more for every level past 16 and 7
     * more for every level past 31, so level 32 costs 72. At 37 the three terms are 629 + 693 +
     * 147 = 1469.
     */
    public double wholeLevelXP(double whole){
        final double EXPAmount = 17;
        final double doubleAmount = 3;
        final double tripleAmount = 7;
        
        double low = whole;
        double mid = Math.max(0, whole - 15);
        double high = Math.max(0, whole - 30);
        return low * EXPAmount + mid * (mid - 1) / 2 * doubleAmount + high * (high - 1) / 2 * tripleAmount;
    }
    
    @EventHandler
    public void damage(EntityDamageByEntityEvent e) {
        // Only arrows whose shooter is a player are scaled; the multiplier is the bow stat at the
        // shooter's level.
        if (e.getDamager() instanceof Arrow) {
            Arrow arrow = (Arrow) e.getDamager();
            if (arrow.getShooter() instanceof Player) {
                Player player = (Player) arrow.getShooter();
                e.setDamage(e.getDamage() * plugin.getStatManager().getStat(StatType.ATTACK_BOW_DAMAGE).valueFromLevel(player.getLevel()));
            }
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        // Players at or above the minimum are left as they are on join.
        if (e.getPlayer().getLevel() < plugin.getStatManager().getMinLevel()) {
            e.getPlayer().setLevel(plugin.getStatManager().getMinLevel());
            updatePlayer(e.getPlayer());
        }
    }

    @EventHandler
    public void playerLevel(PlayerLevelChangeEvent e) {
        // Both checks compare the event's new level, not a value reread from the player.
        int level = e.getNewLevel();
        Player player = e.getPlayer();
        // Out-of-range levels are clamped, and the attributes of the clamped level are applied.
        if (level > plugin.getStatManager().getMaxLevel()) {
            player.setLevel(plugin.getStatManager().getMaxLevel());
        }
        if (level < plugin.getStatManager().getMinLevel()) {
            player.setLevel(plugin.getStatManager().getMinLevel());
        }
        updatePlayer(player);
    }

    @EventHandler
    public void playerExp(PlayerExpChangeEvent e) {
        // Experience gain is zeroed only at exactly the maximum level.
        if (e.getPlayer().getLevel() == plugin.getStatManager().getMaxLevel()) {
            e.setAmount(0);
        }
    }

    /**
     * Attributes are set as base values from the player's current level, so the level must be read
     * after any clamping.
     */
    private void updatePlayer(Player player) {
        //Health
        double newHealth = plugin.getStatManager().getStat(StatType.HEALTH).valueFromLevel(player.getLevel());
        player.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(newHealth);
        // The health bar shows max health divided by the configured spacing: with 40 max health
        // and spacing 2 the scale is 20.
        player.setHealthScale(newHealth / plugin.getStatManager().getHealthBarSpace());

        //Damage
        double newAttack = plugin.getStatManager().getStat(StatType.ATTACK_DAMAGE).valueFromLevel(player.getLevel());
        player.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE).setBaseValue(newAttack);

        //Attack Speed
        double newAttackSpeed = plugin.getStatManager().getStat(StatType.ATTACK_SPEED).valueFromLevel(player.getLevel());
        player.getAttribute(Attribute.GENERIC_ATTACK_SPEED).setBaseValue(newAttackSpeed);

        //Walk Speed
        double walkSpeed = plugin.getStatManager().getStat(StatType.WALK_SPEED).valueFromLevel(player.getLevel());
        player.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).setBaseValue(walkSpeed);

        //Knocback Resistance
        double knockbackAbsorbtion = plugin.getStatManager().getStat(StatType.KNOCKBACK_ABSORBTION).valueFromLevel(player.getLevel());
        player.getAttribute(Attribute.GENERIC_KNOCKBACK_RESISTANCE).setBaseValue(knockbackAbsorbtion);
        //luck
        double luck = plugin.getStatManager().getStat(StatType.LUCK).valueFromLevel(player.getLevel());
        player.getAttribute(Attribute.GENERIC_LUCK).setBaseValue(luck);
    }
}

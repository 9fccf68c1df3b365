/*
 * Applies level-driven stat curves to players through Bukkit event handlers. Each handler reads
 * the player's current level and asks the plugin's stat manager for the matching stat's value at
 * that level. That value either scales the event's own amount (healing, bow launch speed, player
 * arrow damage) or, on a level change, becomes base attribute values. Levels are held inside the
 * manager's range on join and level change. On death, a share of levels is removed and the
 * experience between the old and new levels is dropped, computed by levelXp over wholeLevelXP.
 */
package net.obnolor.www.curveplugin.event;

import net.obnolor.www.curveplugin.CurvePlugin;
import net.obnolor.www.curveplugin.stat.StatType;

import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLevelChangeEvent;

public class PlayerListener implements Listener {

    /**
     * Source of the stat manager, which every handler looks up again on each event.
     */
    private CurvePlugin plugin;

    public PlayerListener(CurvePlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void death(PlayerDeathEvent e) {
        int level = e.getEntity().getLevel();
        double exp = e.getEntity().getExp();

        // The int cast truncates, so only whole levels are lost: level 25 with a loss share of 0.1
        // gives 2.5, cut to 2.
        double lostLevels = (int) (level * plugin.getStatManager().getLossOnDeath());

        System.out.println("lostLevels : " + lostLevels);

        // At level 20 losing 2 levels, levelXp(20) = 370 minus levelXp(18) = 315, so 55 experience
        // is dropped.
        double droppedExp = levelXp(level) - levelXp(level - lostLevels);

        e.setDroppedExp((int) droppedExp);
        e.setNewLevel((int)(level - lostLevels));

        System.out.println("1 : " + (int) droppedExp);
        System.out.println("2 : " + (int) (level - lostLevels));
    }

    /**
     * Interpolates linearly between the whole-level totals around a fractional level: 2.5 gives 34
     * plus half of the 17 needed for level 3, so 42.5.
     */
    public double levelXp(double level) {
        double whole = Math.floor(level);
        double part = level - whole; //decimals

        double wholeXp = wholeLevelXP(whole);

        double nextXp = (wholeLevelXP(whole + 1) - wholeXp);

        double partial = nextXp * part;

        return wholeXp + partial;
    }

    // piecewise XP total, with steeper growth past levels 15 and 30
    public double wholeLevelXP(double whole) {
        double low = whole;
        double mid = Math.max(0,whole - 15);
        double high = Math.max(0, whole - 30);

        // Every level costs 17, and levels past 15 and past 30 add triangular sums weighted 3 and
        // 7, which are zero until two levels past each threshold: level 20 gives 340 + 5·4/2·3 =
        // 370.
        return (low * 17)
                + (mid * (mid - 1) / 2 * 3)
                + (high * (high - 1) / 2 * 7);
    }

    @EventHandler
    public void regen(EntityRegainHealthEvent e) {
        if (!(e.getEntity() instanceof Player))
            return;
        Player player = (Player) e.getEntity();
        // A stat value below 1 shrinks the heal and above 1 enlarges it.
        e.setAmount(e.getAmount() * plugin.getStatManager().getStat(StatType.HEALTH_REGEN).valueFromLevel(player.getLevel()));
    }

    @EventHandler
    public void shoot(EntityShootBowEvent e) {
        if (e.getEntity() instanceof Player) {
            Player player = (Player) e.getEntity();

            double velocity = plugin.getStatManager().getStat(StatType.ATTACK_BOW_RANGE)
                    .valueFromLevel(player.getLevel());
            // Multiplying the vector keeps the arrow's direction and changes only its speed by the
            // stat factor.
            e.getProjectile().setVelocity(e.getProjectile().getVelocity().multiply(velocity));
        }
    }

    @EventHandler
    public void damage(EntityDamageByEntityEvent e) {
        if (e.getDamager() instanceof Arrow) {
            Arrow arrow = (Arrow) e.getDamager();

            // Arrows from any non-player shooter keep their unscaled damage.
            if (arrow.getShooter() instanceof Player) {
                Player player = (Player) arrow.getShooter();

                e.setDamage(e.getDamage()
                        * plugin.getStatManager().getStat(StatType.ATTACK_BOW_DAMAGE).valueFromLevel(player.getLevel()));
            }
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        // Only raises low levels; levels above the maximum are handled when the level changes.
        if (e.getPlayer().getLevel() < plugin.getStatManager().getMinLevel()) {
            e.getPlayer().setLevel(plugin.getStatManager().getMinLevel());
        }
    }

    @EventHandler
    public void playerLevel(PlayerLevelChangeEvent e) {
        // Out-of-range levels are clamped, and the stats below are those of the clamped level.
        if (e.getNewLevel() > plugin.getStatManager().getMaxLevel()) {
            e.getPlayer().setLevel(plugin.getStatManager().getMaxLevel());
        } else if (e.getNewLevel() < plugin.getStatManager().getMinLevel()) {
            e.getPlayer().setLevel(plugin.getStatManager().getMinLevel());
        }

        double newHealth = plugin.getStatManager().getStat(StatType.HEALTH).valueFromLevel(e.getPlayer().getLevel());
        e.getPlayer().getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(newHealth);
        // The scale is max health divided by the bar space, so 40 max health with a bar space of 2
        // shows as a scale of 20.
        e.getPlayer().setHealthScale(newHealth / plugin.getStatManager().getHealthBarSpace());

        double newAttack = plugin.getStatManager().getStat(StatType.ATTACK_DAMAGE).valueFromLevel(e.getPlayer().getLevel());
        e.getPlayer().getAttribute(Attribute.GENERIC_ATTACK_DAMAGE).setBaseValue(newAttack);

        double newAttackSpeed = plugin.getStatManager().getStat(StatType.ATTACK_SPEED).valueFromLevel(e.getPlayer().getLevel());
        e.getPlayer().getAttribute(Attribute.GENERIC_ATTACK_SPEED).setBaseValue(newAttackSpeed);

        double walkSpeed = plugin.getStatManager().getStat(StatType.WALK_SPEED).valueFromLevel(e.getPlayer().getLevel());
        e.getPlayer().getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).setBaseValue(walkSpeed);

        double knockbackAbsorbtion = plugin.getStatManager().getStat(StatType.KNOCKBACK_ABSORBTION).valueFromLevel(e.getPlayer().getLevel());
        e.getPlayer().getAttribute(Attribute.GENERIC_KNOCKBACK_RESISTANCE).setBaseValue(knockbackAbsorbtion);

        double luck = plugin.getStatManager().getStat(StatType.LUCK).valueFromLevel(e.getPlayer().getLevel());
        e.getPlayer().getAttribute(Attribute.GENERIC_LUCK).setBaseValue(luck);
    }

}

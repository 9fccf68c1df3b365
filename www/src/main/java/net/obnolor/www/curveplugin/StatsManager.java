/*
 * Reads level rules and per-stat bounds from stats-settings.yml in the plugin's data folder and
 * keeps them for lookup. Construction runs reloadConfig, which on the first call binds and loads
 * the file and immediately saves it. If the file has no rules section, loadDefaults fills
 * everything in. Otherwise the rules are read, and each stat type missing from the file receives
 * its enum default. Values written into the configuration reach disk only when saveConfig is
 * called.
 */
package net.obnolor.www.curveplugin;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import net.obnolor.www.curveplugin.stat.PlayerStat;
import net.obnolor.www.curveplugin.stat.StatType;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class StatsManager {

    private CurvePlugin plugin;

    private int maxLevel;
    private int minLevel;
    private int healthBarSpace;
    private double lossOnDeath;

    /**
     * Holds one PlayerStat per stat type; every reload replaces each entry and nothing removes
     * them.
     */
    private Map<StatType, PlayerStat> statSettings;

    private File statsFile;
    private FileConfiguration statsConfig;

    public StatsManager(CurvePlugin plugin) {
        this.plugin = plugin;
        statSettings = new HashMap<>();
        reloadConfig();
    }

    public double getHealthBarSpace() {
        return healthBarSpace;
    }

    public double getLossOnDeath() {
        return lossOnDeath;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public int getMinLevel() {
        return minLevel;
    }

    public PlayerStat getStat(StatType t) {
        return statSettings.get(t);
    }

    public void reloadConfig() {
        // Binding happens only on the first call, so later reloads reuse the in-memory
        // configuration rather than reading the file again.
        if (statsFile == null) {
            statsFile = new File(plugin.getDataFolder(), "stats-settings.yml");
            statsConfig = YamlConfiguration.loadConfiguration(statsFile);
            saveConfig();
        }
        if (!statsConfig.contains("rules")) {
            loadDefaults();
            return;
        }
        // Only the presence of the rules section is checked, so an absent key inside it reads as
        // zero.
        maxLevel = statsConfig.getInt("rules.max_level");
        minLevel = statsConfig.getInt("rules.min_level");
        healthBarSpace = statsConfig.getInt("rules.health_bar_space");
        lossOnDeath = statsConfig.getDouble("rules.exp_lost_on_death");

        for (StatType t : StatType.values()) {
            if (!statsConfig.contains("stats." + t.toString())) {
                statsConfig.set("stats." + t.toString() + ".max", t.getDefaultMax());
                statsConfig.set("stats." + t.toString() + ".min", t.getDefaultMin());
                statSettings.put(t, t.getDefault(maxLevel,minLevel));
            } else {
                statSettings.put(t, new PlayerStat(statsConfig.getDouble("stats." + t.toString() + ".max"), statsConfig.getDouble("stats." + t.toString() + ".min"),
                        maxLevel, minLevel));
            }
        }
    }

    /**
     * Sets the rules to 100, 1, 0.1 and 1 and writes enum defaults for every stat section, without
     * saving the file.
     */
    public void loadDefaults() {
        maxLevel = 100;
        minLevel = 1;
        lossOnDeath = 0.1;
        healthBarSpace = 1;
        statsConfig.set("rules.max_level", maxLevel);
        statsConfig.set("rules.min_level", minLevel);
        statsConfig.set("rules.exp_lost_on_death", lossOnDeath);
        statsConfig.set("rules.health_bar_space",healthBarSpace);

        for (StatType t : StatType.values()) {
            statsConfig.set("stats." + t.toString() + ".max", t.getDefaultMax());
            statsConfig.set("stats." + t.toString() + ".min", t.getDefaultMin());
            statSettings.put(t, t.getDefault(maxLevel,minLevel));
        }

    }

    public FileConfiguration getConfig() {
        if (statsConfig == null) {
            reloadConfig();
        }
        return statsConfig;
    }

    /**
     * An IOException is logged and not rethrown, so the caller gets no signal that saving failed.
     */
    public void saveConfig() {
        try {
            getConfig().save(statsFile);
        } catch (IOException ex) {
            Bukkit.getLogger().log(Level.SEVERE, "Could not save config to " + statsFile, ex);
        }
    }

}

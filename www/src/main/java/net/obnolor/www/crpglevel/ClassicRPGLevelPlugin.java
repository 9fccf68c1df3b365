/*
 * Starts the plugin: builds the stats manager before registering the listener, whose constructor
 * already reads it, then saves the stats file so defaults loaded on startup are written.
 */
package net.obnolor.www.crpglevel;

import net.obnolor.www.crpglevel.event.PlayerListener;

import org.bukkit.plugin.java.JavaPlugin;

public class ClassicRPGLevelPlugin extends JavaPlugin {

    private StatsManager statManager;

    @Override
    public void onEnable() {
        statManager = new StatsManager(this);
        getServer().getPluginManager().registerEvents(new PlayerListener(this), this);
        statManager.saveConfig();
    }

    @Override
    public void onDisable() {

    }

    public StatsManager getStatManager() {
        return statManager;
    }
    
    
}

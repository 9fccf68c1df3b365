/*
 * Builds the stats manager before registering the listener whose handlers read it through
 * getStatManager, then saves the config so loaded defaults reach the file.
 */
package net.obnolor.www.curveplugin;

import net.obnolor.www.curveplugin.event.PlayerListener;

import org.bukkit.plugin.java.JavaPlugin;

public class CurvePlugin extends JavaPlugin {

    private StatsManager statManager;

    @Override
    public void onEnable() {
        statManager = new StatsManager(this);
        getServer().getPluginManager().registerEvents(new PlayerListener(this), this);
        // Writes any defaults added during loading to the file.
        statManager.saveConfig();
    }

    public StatsManager getStatManager() {
        return statManager;
    }
}

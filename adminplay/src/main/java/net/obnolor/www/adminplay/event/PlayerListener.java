/*
 * Ends a player's account session when they leave the server, passing their UUID to the plugin's
 * account manager.
 */
package net.obnolor.www.adminplay.event;

import net.obnolor.www.adminplay.AdminPlay;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListener implements Listener {
    AdminPlay plugin;

    public PlayerListener(AdminPlay plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onLogout(PlayerQuitEvent event) {
        // Logout runs only when the manager reports the player as logged in, so quitting players
        // without a session skip it.
        if (plugin.getAccountManager().isLoggedIn(event.getPlayer().getUniqueId()))
            plugin.getAccountManager().logout(event.getPlayer().getUniqueId());
    }
}

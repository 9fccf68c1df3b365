/*
 * Plugin entry point. On enable it registers AdminAccount for config serialization, builds the
 * AccountManager, and wires up the adminplay command and a player listener; on disable it closes
 * the manager and saves the config.
 */
package net.obnolor.www.adminplay;

import net.obnolor.www.adminplay.event.PlayerListener;

import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.plugin.java.JavaPlugin;

public class AdminPlay extends JavaPlugin {

	private AccountManager accountManager;

	@Override
	public void onEnable() {
		// Registered before reloadConfig, so stored AdminAccount values can be deserialized.
		ConfigurationSerialization.registerClass(AdminAccount.class);
		accountManager = new AccountManager(this);
		getCommand("adminplay").setExecutor(new net.obnolor.www.adminplay.command.AdminCommand(this));
		getServer().getPluginManager().registerEvents(new PlayerListener(this), this);

		reloadConfig();
	}

	public AccountManager getAccountManager() {
		return accountManager;
	}

	@Override
	public void onDisable() {
		accountManager.close();
		saveConfig();
	}
}

/*
 * Swaps an online player between their own state and named admin accounts, each stored as an
 * AdminAccount snapshot of names, flight, level, food, health, experience, speeds, game mode,
 * location, compass target and inventory. login saves the player's current state as the owner
 * snapshot keyed by UUID, then applies the named account; logout writes the player's state back
 * into that account and restores the owner snapshot. The accounts, owners and loggedIn maps are
 * shared by these methods and written to admin-accounts.yml under the accounts and owners
 * sections. close logs every player out before saving, so each live state is stored in its
 * account.
 */
package net.obnolor.www.adminplay;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class AccountManager
{
	
	private AdminPlay plugin;
	
	/**
	 * Set by the first reloadAccountsConfig call; a null value is what makes that call read the
	 * file.
	 */
	private File accountsFile;
	private FileConfiguration accountConfig;
	
	/**
	 * Admin accounts by name; the same name is the key under accounts. in the YAML file.
	 */
	private final Map<String, AdminAccount> accounts;
	/**
	 * Each owner's own state, saved on login and put back on logout.
	 */
	private final Map<UUID, AdminAccount> owners;
	/**
	 * The account name each player UUID is using; one per player, though two players may hold the
	 * same name.
	 */
	private final Map<UUID, String> loggedIn;
	
	
	public AccountManager(AdminPlay plugin)
	{
		this.plugin = plugin;
		this.accounts = new HashMap<>();
		this.owners = new HashMap<>();
		this.loggedIn = new HashMap<>();
		
		// The maps must exist before this call fills them from the file.
		this.reloadAccountsConfig();
	}
	
	public void close()
	{
		if (!this.loggedIn.isEmpty())
		{
			// logout() removes entries, so iterate over a copy
			for (UUID uuid : new ArrayList<>(this.loggedIn.keySet()))
			{
				this.logout(uuid);
			}
		}
		
		this.saveAccountsConfig();
	}
	
	public void login(UUID owner, String name)
	{
		Player player = Bukkit.getPlayer(owner);
		// Logging out first puts the owner state back on the player, so the snapshot below records
		// the player's own state and not the account being left.
		if (this.loggedIn.containsKey(owner))
			this.logout(owner);
		
		// An unknown name gets a new account with starting values, so login works for any name.
		if (!this.accounts.containsKey(name))
		{
			this.createFreshAccount(owner, name);
			Bukkit.getLogger().log(Level.INFO, "{0} mad a new admin account with the name : {1}", new Object[]{player.getName(), name});
			player.sendMessage("Created a new player account! Hello, " + name + "!");
		}
		// On an owner's first login a record is created here; its fields are overwritten by the
		// snapshot right below.
		if (!this.owners.containsKey(owner))
		{
			AdminAccount ownerAccount = new AdminAccount(owner, player.getName());
			this.owners.put(owner, ownerAccount);
			Bukkit.getLogger().log(Level.INFO, "{0} is a new owner of admin accounts.", player.getName());
		}
		
		// Set owner account to current stats.
		AdminAccount ownerAccount = this.owners.get(owner);
		
		ownerAccount.setDisplayName(player.getDisplayName());
		ownerAccount.setCustomName(player.getCustomName());
		ownerAccount.setPlayerListName(player.getPlayerListName());
		ownerAccount.setFlying(player.isFlying());
		ownerAccount.setCanFly(player.getAllowFlight());
		ownerAccount.setLevel(player.getLevel());
		
		ownerAccount.setFoodLevel(player.getFoodLevel());
		ownerAccount.setHealth(player.getHealth());
		
		ownerAccount.setExp(player.getExp());
		ownerAccount.setExhaustion(player.getExhaustion());
		
		ownerAccount.setFlySpeed(player.getFlySpeed());
		ownerAccount.setWalkSpeed(player.getWalkSpeed());
		
		ownerAccount.setGamemode(player.getGameMode());
		
		ownerAccount.setLocation(player.getLocation());
		ownerAccount.setCompassTarget(player.getCompassTarget());
		
		ownerAccount.setInventory(player.getInventory().getContents());
		
		
		this.owners.put(owner, ownerAccount);
		
		//Put the login account info onto the player.
		AdminAccount logAccount = this.accounts.get(name);
		
		// From here the account replaces the player's state; the loggedIn entry is written only
		// after all of it is applied.
		player.setGameMode(logAccount.getGamemode());
		player.setCustomNameVisible(true);
		player.setCustomName(logAccount.getCustomName());
		player.setDisplayName(logAccount.getDisplayName());
		player.setPlayerListName(logAccount.getPlayerListName());
		player.setFlying(logAccount.isFlying());
		player.setAllowFlight(logAccount.isCanFly());
		player.setLevel(logAccount.getLevel());
		player.setFoodLevel(logAccount.getFoodLevel());
		
		player.setExp(logAccount.getExp());
		player.setHealth(logAccount.getHealth());
				
		player.setExhaustion(logAccount.getExhaustion());
		player.setFlySpeed(logAccount.getFlySpeed());
		player.setWalkSpeed(logAccount.getWalkSpeed());
		
		player.teleport(logAccount.getLocation());
		player.setCompassTarget(logAccount.getCompassTarget());
		player.getInventory().setContents(logAccount.getInventory());
		
		this.loggedIn.put(owner, name);
		player.sendMessage("You have been logged into " + logAccount.getDisplayName());
	}
	/**
	 * Does nothing unless the player is both logged in and has an owner snapshot.
	 */
	public void logout(UUID owner)
	{
		Player player = Bukkit.getPlayer(owner);
		if (this.loggedIn.containsKey(owner) && this.owners.containsKey(owner))
		{
			// The state of the account being left is written back first, so the next login under
			// this name resumes it.
			AdminAccount currentAccount = this.accounts.get(this.loggedIn.get(owner));
			
			currentAccount.setCustomName(player.getCustomName());
			currentAccount.setDisplayName(player.getDisplayName());
			currentAccount.setPlayerListName(player.getPlayerListName());
			currentAccount.setFlying(player.isFlying());
			currentAccount.setCanFly(player.getAllowFlight());
			currentAccount.setLevel(player.getLevel());
			
			currentAccount.setFoodLevel(player.getFoodLevel());
			
			currentAccount.setExp(player.getExp());
			currentAccount.setHealth(player.getHealth());
			
			currentAccount.setExhaustion(player.getExhaustion());
			currentAccount.setFlySpeed(player.getFlySpeed());
			currentAccount.setWalkSpeed(player.getWalkSpeed());
			
			currentAccount.setGamemode(player.getGameMode());
			
			currentAccount.setLocation(player.getLocation());
			
			currentAccount.setCompassTarget(player.getCompassTarget());
			currentAccount.setInventory(player.getInventory().getContents());
			
			this.accounts.put(this.loggedIn.get(owner), currentAccount);
			
			AdminAccount ownerAccount = this.owners.get(owner);
			
			player.setGameMode(ownerAccount.getGamemode());
			player.setCustomNameVisible(true);
			player.setCustomName(ownerAccount.getCustomName());
			player.setDisplayName(ownerAccount.getDisplayName());
			player.setPlayerListName(ownerAccount.getPlayerListName());
			player.setFlying(ownerAccount.isFlying());
			
			player.setHealth(ownerAccount.getHealth());
			
			player.setAllowFlight(ownerAccount.isCanFly());
			player.setLevel(ownerAccount.getLevel());
			player.setFoodLevel(ownerAccount.getFoodLevel());
			
			player.setExp(ownerAccount.getExp());
			player.setExhaustion(ownerAccount.getExhaustion());
			player.setFlySpeed(ownerAccount.getFlySpeed());
			player.setWalkSpeed(ownerAccount.getWalkSpeed());
			
			player.teleport(this.owners.get(owner).getLocation());
			player.setCompassTarget(ownerAccount.getCompassTarget());
			player.getInventory().setContents(ownerAccount.getInventory());
			
			// Removed only after the owner state is back on the player, so a later login takes a
			// fresh owner snapshot.
			this.loggedIn.remove(owner);
			player.sendMessage("You have been logged out of " + currentAccount.getDisplayName());
		}
	}
	
	/**
	 * A name already in use is refused with a console message, and the existing account is left
	 * unchanged.
	 */
	public void createFreshAccount(UUID owner, String name)
	{
		if (this.accounts.containsKey(name))
		{
			System.out.println("Something tried to register an account that has already been registered.");
			return;
		}
		this.accounts.put(name, new AdminAccount(owner, name));
	}
	
	/**
	 * Unlike createFreshAccount, this replaces any account already stored under the name.
	 */
	public void addAccount(String name, AdminAccount account)
	{
		this.accounts.put(name, account);
	}
	
	public boolean isLoggedIn(String name)
	{
		// True when any player is using that account name.
		return this.loggedIn.containsValue(name);
	}
	public boolean isLoggedIn(UUID uuid)
	{
		return this.loggedIn.containsKey(uuid);
	}
	
	public List<String> getAccountList()
	{
		// Returns a copy, so callers can change the list without touching the map; the order
		// follows the HashMap.
		return new ArrayList<>(this.accounts.keySet());
	}
	
	public boolean isRegistered(String name)
	{
		return this.accounts.containsKey(name);
	}

	public void removeAccount(String name)
	{
		// logout() removes entries, so iterate over a copy
		for (UUID uuid : new ArrayList<>(this.loggedIn.keySet()))
		{
			if (this.loggedIn.get(uuid).equals(name))
				this.logout(uuid);
		}
		// Runs after the logouts so their saved state goes into the entry before it is dropped.
		this.accounts.remove(name);
		// The config key must be cleared here because saveAccountsConfig only sets keys; the file
		// itself is not written until the next save.
		this.accountConfig.set("accounts." + name, null);
	}
	
	/**
	 * Reads the file only on the first call; later calls re-read from the in-memory config and
	 * overwrite matching map entries.
	 */
	public void reloadAccountsConfig()
	{
		if (this.accountsFile == null)
		{
			this.accountsFile = new File(this.plugin.getDataFolder(), "admin-accounts.yml");
			this.accountConfig = YamlConfiguration.loadConfiguration(this.accountsFile);
			// Writes the file right away from the current maps, creating it if it did not exist.
			this.saveAccountsConfig();
		}
		
		if (!this.accountConfig.contains("accounts"))
			return;
		
		for (String name : this.accountConfig.getConfigurationSection("accounts").getKeys(false))
		{
			// Each entry is rebuilt through AdminAccount's Map constructor.
			this.accounts.put(name, this.accountConfig.getSerializable("accounts." + name, AdminAccount.class));
		}
		
		if (!this.accountConfig.contains("owners"))
			return;
		
		for (String uuid : this.accountConfig.getConfigurationSection("owners").getKeys(false))
		{
			// The section keys are UUID strings, as written by saveAccountsConfig.
			this.owners.put(UUID.fromString(uuid), this.accountConfig.getSerializable("owners." + uuid, AdminAccount.class));
		}
		
	}
	
	public FileConfiguration getAccountsConfig()
	{
		// Loads the config on demand when none is held yet.
		if (this.accountConfig == null)
			this.reloadAccountsConfig();
		
		return this.accountConfig;
	}
	
	public void saveAccountsConfig()
	{
		// Only sets keys and never clears one; removeAccount clears the entry of a removed account.
		for (String name : this.accounts.keySet())
		{
			this.accountConfig.set("accounts." + name, this.accounts.get(name));
		}
		for (UUID uuid : this.owners.keySet())
		{
			this.accountConfig.set("owners." + uuid.toString(), this.owners.get(uuid));
		}
		
		try
		{
			this.getAccountsConfig().save(this.accountsFile);
		}
		catch (IOException ex)
		{
			// A failed write is logged and not thrown, so close still finishes.
			Bukkit.getLogger().log(Level.SEVERE, "Could not save config to " + this.accountsFile, ex);
		}
	}
}

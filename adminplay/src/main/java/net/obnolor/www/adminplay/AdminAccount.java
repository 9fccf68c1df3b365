/*
 * Holds one snapshot of a player's state and turns it into, and back from, a map that Bukkit can
 * store in YAML through ConfigurationSerializable. Three constructors build it: one takes every
 * field, one sets starting values for a new account, and one reads the map that serialize
 * produces, so the keys written there must match the keys read back. AccountManager copies player
 * state into these fields on login and logout and applies them back to the player.
 */
package net.obnolor.www.adminplay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;

public class AdminAccount implements ConfigurationSerializable
{

	/**
	 * UUID of the owning player; stored in the map as a string.
	 */
	private UUID owner;
	private String customName;
	private String displayName;
	private String playerListName;
	private boolean flying, canFly;
	private int level, foodLevel;
	private double health;
	private float exp, exhaustion;
	private float flySpeed, walkSpeed;
	private Location location, compassTarget;
	private GameMode gamemode;
	private ItemStack[] inventory;

	/**
	 * Copies each argument without checks; the parameter order differs from the field order, so
	 * callers must follow the parameter list.
	 */
	public AdminAccount(UUID owner, String customName, String displayName, String playerListName, boolean flying, boolean canFly, double health, int level, int foodLevel, float exp, float exhaustion, float flySpeed, float walkSpeed, GameMode gamemode, Location location, Location compassTarget, ItemStack[] inventory)
	{
		this.displayName = displayName;
		this.customName = customName;
		this.owner = owner;
		this.health = health;
		this.playerListName = playerListName;
		this.flying = flying;
		this.canFly = canFly;
		this.level = level;
		this.foodLevel = foodLevel;
		this.exp = exp;
		this.exhaustion = exhaustion;
		this.flySpeed = flySpeed;
		this.walkSpeed = walkSpeed;
		this.gamemode = gamemode;
		this.location = location;
		this.compassTarget = compassTarget;
		this.inventory = inventory;
	}

	/**
	 * Starting values for a new account: 20 health and food, zero level and experience, 0.2 fly
	 * and walk speed, survival mode and no flight. The owner must be online, because both
	 * locations are set to the spawn of the owner's current world.
	 */
	public AdminAccount(UUID owner, String name)
	{
		Player player = Bukkit.getPlayer(owner);

		this.owner = owner;
		this.customName = name;
		this.displayName = name;
		this.playerListName = name;
		this.flying = false;
		this.canFly = false;
		this.level = 0;
		this.foodLevel = 20;
		this.health = 20;
		this.exp = 0;
		this.exhaustion = 0;
		this.flySpeed = 0.2f;
		this.walkSpeed = 0.2f;
		this.gamemode = GameMode.SURVIVAL;
		this.location = player.getWorld().getSpawnLocation();
		this.compassTarget = player.getWorld().getSpawnLocation();

		// An array of nulls sized to the player inventory, meaning every slot is empty.
		this.inventory = new ItemStack[InventoryType.PLAYER.getDefaultSize()];
	}

	/**
	 * Rebuilds an account from a map written by serialize; a missing key or a value of the wrong
	 * type throws here.
	 */
	public AdminAccount(Map<String, Object> data)
	{
		this.owner = UUID.fromString((String) data.get("owner"));
		this.customName = (String) data.get("customName");
		this.displayName = (String) data.get("displayName");
		this.playerListName = (String) data.get("playerListName");
		this.flying = (boolean) data.get("flying");
		this.canFly = (boolean) data.get("canFly");
		this.level = (int) data.get("level");
		this.foodLevel = (int) data.get("foodLevel");
		this.health = (double) data.get("health");
		// YAML reads decimal numbers back as Double, so each float field is unboxed as a double
		// and then narrowed.
		this.exp = (float) (double) data.get("exp");
		this.exhaustion = (float) (double) data.get("exhaustion");
		this.flySpeed = (float) (double) data.get("flySpeed");
		this.walkSpeed = (float) (double) data.get("walkSpeed");
		this.gamemode = GameMode.valueOf((String) data.get("gamemode"));
		this.location = (Location) data.get("location");
		this.compassTarget = (Location) data.get("compassTarget");

		List<Object> inv = (List<Object>) data.get("inventory");

		// Items fill the slots in list order; any slot past the end of the list stays null.
		this.inventory = new ItemStack[InventoryType.PLAYER.getDefaultSize()];
		for (int i = 0; i < inv.size(); i++)
		{
			this.inventory[i] = (ItemStack) inv.get(i);
		}
	}

	/**
	 * Owner and game mode are stored as strings and read back with UUID.fromString and
	 * GameMode.valueOf; Location and ItemStack values are left for Bukkit to serialize.
	 */
	@Override
	public Map<String, Object> serialize()
	{
		HashMap<String, Object> mapSerializer = new HashMap<>();

		mapSerializer.put("owner", this.owner.toString());
		mapSerializer.put("displayName", this.displayName);
		mapSerializer.put("customName", this.customName);
		mapSerializer.put("playerListName", this.playerListName);
		mapSerializer.put("level", this.level);
		mapSerializer.put("exp", this.exp);
		mapSerializer.put("flying", this.flying);
		mapSerializer.put("foodLevel", this.foodLevel);
		mapSerializer.put("canFly", this.canFly);
		mapSerializer.put("health", this.health);
		mapSerializer.put("exhaustion", this.exhaustion);
		mapSerializer.put("flySpeed", this.flySpeed);
		mapSerializer.put("walkSpeed", this.walkSpeed);

		// Null slots are added too, so each item's list index is its slot number on reload.
		List<Object> inv = new ArrayList<>();
		for (ItemStack item : this.inventory)
		{
			inv.add(item);
		}
		mapSerializer.put("inventory", inv);

		mapSerializer.put("gamemode", this.gamemode.toString());

		mapSerializer.put("location", this.location);
		mapSerializer.put("compassTarget", this.compassTarget);

		return mapSerializer;
	}

	public GameMode getGamemode()
	{
		return gamemode;
	}

	public void setGamemode(GameMode gamemode)
	{
		this.gamemode = gamemode;
	}

	public double getHealth()
	{
		return health;
	}

	public void setHealth(double health)
	{
		this.health = health;
	}

	public String getCustomName()
	{
		return customName;
	}

	public void setCustomName(String customName)
	{
		this.customName = customName;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	public String getPlayerListName()
	{
		return playerListName;
	}

	public void setPlayerListName(String playerListName)
	{
		this.playerListName = playerListName;
	}

	public boolean isFlying()
	{
		return flying;
	}

	public void setFlying(boolean flying)
	{
		this.flying = flying;
	}

	public boolean isCanFly()
	{
		return canFly;
	}

	public void setCanFly(boolean canFly)
	{
		this.canFly = canFly;
	}

	public int getLevel()
	{
		return level;
	}

	public void setLevel(int level)
	{
		this.level = level;
	}

	public int getFoodLevel()
	{
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel)
	{
		this.foodLevel = foodLevel;
	}

	public float getExp()
	{
		return exp;
	}

	public void setExp(float exp)
	{
		this.exp = exp;
	}

	public float getExhaustion()
	{
		return exhaustion;
	}

	public void setExhaustion(float exhaustion)
	{
		this.exhaustion = exhaustion;
	}

	public float getFlySpeed()
	{
		return flySpeed;
	}

	public void setFlySpeed(float flySpeed)
	{
		this.flySpeed = flySpeed;
	}

	public float getWalkSpeed()
	{
		return walkSpeed;
	}

	public void setWalkSpeed(float walkSpeed)
	{
		this.walkSpeed = walkSpeed;
	}

	public Location getLocation()
	{
		return location;
	}

	public void setLocation(Location location)
	{
		this.location = location;
	}

	public Location getCompassTarget()
	{
		return compassTarget;
	}

	public void setCompassTarget(Location compassTarget)
	{
		this.compassTarget = compassTarget;
	}

	/**
	 * Returns the stored array itself, so changing it changes the account.
	 */
	public ItemStack[] getInventory()
	{
		return inventory;
	}

	public void setInventory(ItemStack[] inventory)
	{
		this.inventory = inventory;
	}
}

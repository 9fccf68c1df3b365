/* Stand-in for the Bukkit API's player (org.bukkit.entity.Player): the state that the plugins read and write.
 * Its UUID is derived from its name, its permissions are the server's, and its messages are printed by the server. */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends Entity implements CommandSender {
	private final String name;
	private String displayName, customName, playerListName;
	private boolean customNameVisible, flying, allowFlight;
	private int level, foodLevel = 20;
	private float exp, exhaustion, flySpeed = 0.2f, walkSpeed = 0.2f;
	private double health = 20, healthScale = 20;
	private GameMode gameMode = GameMode.SURVIVAL;
	private Location compassTarget;
	private final PlayerInventory inventory = new PlayerInventory();
	private final Map<Attribute, AttributeInstance> attributes = new EnumMap<>(Attribute.class);

	public Player(String name, Location spawn) {
		super(spawn);
		this.name = name;
		this.displayName = name;
		this.playerListName = name;
		this.compassTarget = spawn.clone();
	}

	@Override
	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().print("[" + name + "] " + message);
	}

	@Override
	public boolean hasPermission(String node) {
		return Bukkit.getServer().hasPermission(name, node);
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String customName) {
		this.customName = customName;
	}

	public void setCustomNameVisible(boolean customNameVisible) {
		this.customNameVisible = customNameVisible;
	}

	public String getPlayerListName() {
		return playerListName;
	}

	public void setPlayerListName(String playerListName) {
		this.playerListName = playerListName;
	}

	public boolean isFlying() {
		return flying;
	}

	public void setFlying(boolean flying) {
		// Flying is set even when flight is not allowed, while the Bukkit API throws
		// IllegalArgumentException in that case.
		this.flying = flying;
	}

	public boolean getAllowFlight() {
		return allowFlight;
	}

	public void setAllowFlight(boolean allowFlight) {
		// Disallowing flight leaves flying as it was, while the Bukkit API also stops the player
		// flying.
		this.allowFlight = allowFlight;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public float getExp() {
		return exp;
	}

	public void setExp(float exp) {
		this.exp = exp;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		// Any value is kept here, while the Bukkit API throws IllegalArgumentException for health
		// below 0 or above the maximum.
		this.health = health;
	}

	public double getHealthScale() {
		return healthScale;
	}

	public void setHealthScale(double healthScale) {
		// Any scale is kept here, while the Bukkit API rejects a scale of 0 or less.
		this.healthScale = healthScale;
	}

	public float getExhaustion() {
		return exhaustion;
	}

	public void setExhaustion(float exhaustion) {
		this.exhaustion = exhaustion;
	}

	public float getFlySpeed() {
		return flySpeed;
	}

	public void setFlySpeed(float flySpeed) {
		// Neither this nor setWalkSpeed checks the speed, while the Bukkit API throws for values
		// outside -1 to 1.
		this.flySpeed = flySpeed;
	}

	public float getWalkSpeed() {
		return walkSpeed;
	}

	public void setWalkSpeed(float walkSpeed) {
		this.walkSpeed = walkSpeed;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public Location getCompassTarget() {
		return compassTarget.clone();
	}

	public void setCompassTarget(Location compassTarget) {
		this.compassTarget = compassTarget.clone();
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	/** The client is the console, which reads the inventory when asked. */
	public void updateInventory() {
	}

	public AttributeInstance getAttribute(Attribute attribute) {
		return attributes.computeIfAbsent(attribute, Attribute::newInstance);
	}
}

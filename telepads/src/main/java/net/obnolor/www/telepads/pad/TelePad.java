/*
 * Holds one pad: its lowercased name, its location, its destination name, and the cylinder of
 * radius and height that counts as standing on it. Each transition and effect is kept both as its
 * enum type and as the object that type created. The type setters rebuild the object, so the two
 * stay paired.
 */
package net.obnolor.www.telepads.pad;

import net.obnolor.www.telepads.TelePads;

import org.bukkit.Location;

public class TelePad {
	private String name;
	private String destination;

	private TelePadTransition padTransitionType;
	private TelePadEffect padEffectType;
	private PadTransition transition;
	private PadEffect effect;
	private Location location;
	private double radius;

	private double height;

	public TelePad(TelePads plugin, String name, Location location, String destination, TelePadTransition transition, TelePadEffect effect, double radius, double height) {
		// Only the name is lowercased; the destination is stored as given.
		this.name = name.toLowerCase();
		this.location = location;
		this.radius = radius;
		this.height = height;
		this.destination = destination;
		this.transition = transition.create(plugin);
		this.padTransitionType = transition;
		this.effect = effect.create(plugin);
		this.padEffectType = effect;
	}

	public TelePadTransition getTransitionType() {
		return padTransitionType;
	}

	public void setTransitionType(TelePads plugin, TelePadTransition padTransitionType) {
		this.transition = padTransitionType.create(plugin);
		this.padTransitionType = padTransitionType;
	}

	public TelePadEffect getEffectType() {
		return padEffectType;
	}

	public void setEffectType(TelePads plugin, TelePadEffect padEffectType) {
		this.effect = padEffectType.create(plugin);
		this.padEffectType = padEffectType;
	}

	public PadEffect getEffect() {
		return effect;
	}

	public boolean hasDestination() {
		// A null destination and an empty one both mean the pad leads nowhere.
		return destination != null && !"".equals(destination);
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public PadTransition getTransition() {
		return transition;
	}

	public String getName() {
		return name;
	}

	public double getRadius() {
		return radius;
	}

	public void setRadius(double radius) {
		this.radius = radius;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	/**
	 * Both bounds are strict, and height applies above and below the pad. For a pad at (0,64,0)
	 * with radius 2 and height 3, the point (1,66,1) gives flat 1.41 and vert 2, so it is in
	 * range.
	 */
	public boolean inRange(Location loc) {
		// Check radius
		double flat = Math.sqrt(Math.pow(location.getX() - loc.getX(), 2) + Math.pow(location.getZ() - loc.getZ(), 2));
		// Check height
		double vert = Math.abs(location.getY() - loc.getY());

		return (flat < radius) && (vert < height);
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}
}

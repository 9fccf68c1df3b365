/* Stand-in for the Bukkit API's attributes (org.bukkit.attribute.Attribute), each with a player's base value. */
package org.bukkit.attribute;

public enum Attribute {
	GENERIC_MAX_HEALTH(20), GENERIC_ATTACK_DAMAGE(1), GENERIC_ATTACK_SPEED(4), GENERIC_MOVEMENT_SPEED(0.1),
	GENERIC_KNOCKBACK_RESISTANCE(0), GENERIC_LUCK(0);

	final double base;

	Attribute(double base) {
		this.base = base;
	}

	public AttributeInstance newInstance() {
		return new AttributeInstance(base);
	}
}

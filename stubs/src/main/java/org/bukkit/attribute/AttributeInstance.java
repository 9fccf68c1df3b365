/* Stand-in for the Bukkit API's attribute of one entity (org.bukkit.attribute.AttributeInstance). */
package org.bukkit.attribute;

public class AttributeInstance {
	private double baseValue;

	AttributeInstance(double baseValue) {
		this.baseValue = baseValue;
	}

	public double getBaseValue() {
		return baseValue;
	}

	public void setBaseValue(double baseValue) {
		this.baseValue = baseValue;
	}
}

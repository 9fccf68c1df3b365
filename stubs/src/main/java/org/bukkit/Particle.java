/* Stand-in for the Bukkit API's particle types (org.bukkit.Particle): those the plugins spawn. */
package org.bukkit;

public enum Particle {
	CLOUD, CRIT_MAGIC, FIREWORKS_SPARK, FLAME, SMOKE_LARGE, SMOKE_NORMAL, SPELL
}

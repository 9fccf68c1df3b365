/* Stand-in for the Bukkit API's serializable type (org.bukkit.configuration.serialization.ConfigurationSerializable).
 * A class that implements it is read back through a constructor taking the map that serialize() wrote. */
package org.bukkit.configuration.serialization;

import java.util.Map;

public interface ConfigurationSerializable {
	Map<String, Object> serialize();
}

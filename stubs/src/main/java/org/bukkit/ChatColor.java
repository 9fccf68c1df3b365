/* Stand-in for the Bukkit API's chat colours (org.bukkit.ChatColor): the colours the plugins use, as section-sign codes. */
package org.bukkit;

public enum ChatColor {
	GREEN('a'), RED('c'), GOLD('6'), GRAY('7'), WHITE('f');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}

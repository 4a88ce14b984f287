/* Stands in for the Bukkit API: only what the Cactus plug-in calls. */
package org.bukkit;

public enum ChatColor {
	GREEN('a'), WHITE('f');

	private final char code;

	ChatColor(char code){
		this.code = code;
	}

	public String toString(){
		return "\u00A7" + code;
	}
}

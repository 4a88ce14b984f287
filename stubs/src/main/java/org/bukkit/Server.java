/* Stands in for the Bukkit API: only what the Cactus plug-in calls. */
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {
	PluginManager getPluginManager();

	Player[] getOnlinePlayers();

	/**
	 * Returns nothing here, unlike Bukkit, where it returns the number of players reached.
	 */
	void broadcastMessage(String message);

	/** Returns null for an unknown name. */
	World getWorld(String name);
}

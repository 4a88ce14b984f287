/* Stands in for the Bukkit API: only what the Cactus plug-in calls. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;

public interface Entity {
	/** Returns a copy: changing it does not move the entity. */
	Location getLocation();

	void teleport(Location location);

	Server getServer();
}

/* Stands in for the Bukkit API: only what the Cactus plug-in calls. */
package org.bukkit.block;

import org.bukkit.World;

public interface Block {
	int getX();

	int getY();

	int getZ();

	World getWorld();

	int getTypeId();

	/**
	 * Returns nothing here, unlike Bukkit, where it returns a boolean.
	 */
	void setTypeId(int type);
}

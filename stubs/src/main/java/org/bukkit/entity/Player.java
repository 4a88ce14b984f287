/* Stands in for the Bukkit API: only what the Cactus plug-in calls. */
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends Entity, CommandSender {
	String getName();

	String getDisplayName();
}

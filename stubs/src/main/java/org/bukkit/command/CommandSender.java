/* Stands in for the Bukkit API: only what the Cactus plug-in calls. */
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	boolean hasPermission(String permission);
}

/* Stands in for the Bukkit API: only what the Cactus plug-in calls. */
package org.bukkit.plugin;

public interface Plugin {
}

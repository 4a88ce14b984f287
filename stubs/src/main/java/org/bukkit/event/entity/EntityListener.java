/* Stands in for the Bukkit API: only what the Cactus plug-in calls. */
package org.bukkit.event.entity;

import org.bukkit.event.Listener;

public class EntityListener implements Listener {
	public void onEntityDeath(EntityDeathEvent event){
	}
}

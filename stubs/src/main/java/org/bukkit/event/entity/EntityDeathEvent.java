/* Stands in for the Bukkit API: only what the Cactus plug-in calls. */
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityDeathEvent extends Event {
	private final Entity entity;

	public EntityDeathEvent(Entity entity){
		this.entity = entity;
	}

	public Entity getEntity(){
		return entity;
	}
}

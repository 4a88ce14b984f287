/* Stands in for the Bukkit API: only what the Cactus plug-in calls. */
package org.bukkit.event;

public abstract class Event {
	public enum Type { PLAYER_CHAT, PLAYER_JOIN, BLOCK_BREAK, ENTITY_DEATH }

	public enum Priority { Normal }
}

/* Stands in for the Bukkit API: only what the Cactus plug-in calls. */
package org.bukkit.event.player;

import org.bukkit.event.Listener;

public class PlayerListener implements Listener {
	public void onPlayerChat(PlayerChatEvent event){
	}

	public void onPlayerJoin(PlayerJoinEvent event){
	}
}

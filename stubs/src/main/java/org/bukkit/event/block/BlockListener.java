/* Stands in for the Bukkit API: only what the Cactus plug-in calls. */
package org.bukkit.event.block;

import org.bukkit.event.Listener;

public class BlockListener implements Listener {
	public void onBlockBreak(BlockBreakEvent event){
	}
}

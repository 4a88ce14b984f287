/* Stands in for the Bukkit API: only what the Cactus plug-in calls. */
package org.bukkit;

public class Bukkit {
	private static Server server;

	public static Server getServer(){
		return server;
	}

	/**
	 * Replaces any earlier server here, unlike Bukkit, which throws once a server is set.
	 */
	public static void setServer(Server newServer){
		server = newServer;
	}
}

/* Stands in for a player on a Minecraft server: what is sent to the player and each teleport are printed. */
package standin;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;

public class StandInPlayer implements Player {
	private final StandInServer server;
	private final String name;
	private Location location;
	/** An op has the plug-in's permissions; other players have none. */
	boolean op;

	StandInPlayer(StandInServer server, String name, Location location){
		this.server = server;
		this.name = name;
		this.location = location;
	}

	public String getName(){
		return name;
	}

	public String getDisplayName(){
		return name;
	}

	public Location getLocation(){
		return new Location(location.getWorld(), location.getX(), location.getY(), location.getZ());
	}

	public void teleport(Location to){
		location = new Location(to.getWorld(), to.getX(), to.getY(), to.getZ());
		server.print(name + " teleported to " + number(to.getX()) + " " + number(to.getY()) + " " + number(to.getZ()));
	}

	private static String number(double value){
		return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
	}

	public Server getServer(){
		return server;
	}

	public void sendMessage(String message){
		server.print("[to " + name + "] " + message);
	}

	public boolean hasPermission(String permission){
		return op;
	}
}

/*
 * Chat listener that turns a message that is just the word cactus, in any case, green by putting a
 * colour code in front; other messages pass unchanged.
 */
package welnolin;

import org.bukkit.ChatColor;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerListener;

public class ServerChatPlayerListener extends PlayerListener {
	 public static Cactus plugin;

	    public ServerChatPlayerListener(Cactus instance) {
	        plugin = instance;
	    }
	    
	    //Colours the message green when a player just says "cactus".
	    public void onPlayerChat(PlayerChatEvent chat){
	    	String message = chat.getMessage();
	    	ChatColor GREEN = ChatColor.GREEN;
	    	if(message.equalsIgnoreCase("cactus")){
	    		chat.setMessage(GREEN+message);
	    	}
	    }
}

/*
 * Join listener that puts a returning player back into their prison by teleporting them to the
 * middle of its shaft, at corner x+1.5, y+3, z+1.5.
 */
package welnolin;

import java.util.ListIterator;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerListener;

public class loginListener extends PlayerListener {
	 
	private Cactus mainCactus;

	    public loginListener(Cactus instance) {
	        mainCactus = instance;
	    }
	    
	    public void onPlayerJoin(PlayerJoinEvent event){
	    	Player p = event.getPlayer();
	    	ListIterator<ListNode> forwards = mainCactus.cactusList.listIterator();
	    	while(forwards.hasNext()){
	    		ListNode curNode = forwards.next();
	    		// The loop does not stop at a match, so if several entries share the name, the
	    		// last one decides where the player ends up.
	    		if(curNode.getPlayer().compareTo(p.getDisplayName())==0){
	    			Block corner = curNode.getCorner();
	    			Location loc = p.getLocation();
    				loc.setX(corner.getX()+1.5);
    		    	loc.setY(corner.getY()+3);
    		    	loc.setZ(corner.getZ()+1.5);
    		    	p.teleport(loc);
	    		}
	    	}
	    }

}

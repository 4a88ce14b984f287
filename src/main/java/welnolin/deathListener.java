/*
 * Entity-death listener that frees a player from their prison when they die. removePlayer finds
 * the first entry whose name equals the dead player's display name, removes its blocks, drops it
 * from the shared list and saves the file; only if an entry was found is the death broadcast.
 */
package welnolin;

import java.util.ListIterator;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityListener;

public class deathListener extends EntityListener {
	 public static Cactus plugin;
	private Cactus mainCactus;

	    public deathListener(Cactus instance) {
	        mainCactus = instance;
	    }
	    
	    public void onEntityDeath(EntityDeathEvent event){
	    	if(event.getEntity() instanceof Player){
	    		boolean valid = removePlayer((Player)event.getEntity());
	    		if(valid){
		    		Player dead = (Player)event.getEntity();
		    		deadMessage(dead);
	    		}
	    	}
	    }
	    public void deadMessage(Player player){
	    	ChatColor GREEN = ChatColor.GREEN;
	    	ChatColor WHITE = ChatColor.WHITE;
	    	mainCactus.logger.info("Broadcast");
	    	
	    	player.getServer().broadcastMessage(GREEN+"[Cactus]"+WHITE+player.getDisplayName()+" has been cactused.");
	    	mainCactus.logger.info("Post Broadcast");
	    	
	    }
	    public boolean removePlayer(Player p){
	    	boolean found = false;
	    	// Ends as the index of the match, which remove(int) uses below.
	    	int counter = 0;
	    	ListIterator<ListNode> forwards = mainCactus.cactusList.listIterator();
	    	ListNode curNode = null;
	    	while(forwards.hasNext()){
	    		curNode = forwards.next();
	    		if(p.getDisplayName().compareTo(curNode.getPlayer())==0){
	    			found = true;
	    			break;
	    		}
	    		counter++;
	    	}
	    	if(!found){
	    		return false;
	    	}
	    	else{
	    		mainCactus.deleteCactus(curNode.getCorner());
	    		// Removal by index happens after iteration has stopped, so the iterator is not
	    		// used again.
	    		mainCactus.cactusList.remove(counter);
	    		mainCactus.saveList();
	    		return true;
	    	}
	    }
}

/*
 * Block-break listener that stops anyone from breaking a block inside any prison's box.
 */
package welnolin;

import java.util.ListIterator;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockListener;

public class myBlockListener extends BlockListener {
    private Cactus mainCactus;

    public myBlockListener(Cactus instance) {
        mainCactus = instance;
    }
    public void onBlockBreak(BlockBreakEvent event){
    	Block damagedBlock = event.getBlock();
    	ListIterator<ListNode> forwards = mainCactus.cactusList.listIterator();
    	
    	
    	while(forwards.hasNext()){
    		Block corner = forwards.next().getCorner();
    	
    		// A block is inside when its offset from the corner is 0 to 2 in x and z and 0 to 5 in
    		// y. For a corner at (10, 122, 20), breaking (12, 127, 21) is cancelled but breaking
    		// (13, 122, 20) is not.
    		if(damagedBlock.getX()-corner.getX() <= 2 && damagedBlock.getX()-corner.getX() >= 0){
    			if(damagedBlock.getY() - corner.getY() <=5 && damagedBlock.getY() - corner.getY()>=0){
    				if(damagedBlock.getZ()- corner.getZ() <=2 && damagedBlock.getZ() - corner.getZ() >=0){
    					event.setCancelled(true);
    					ChatColor GREEN = ChatColor.GREEN;
    			    	ChatColor WHITE = ChatColor.WHITE;
    					event.getPlayer().sendMessage(GREEN+"[Cactus]"+WHITE+"No escaping.");
    					return;
    				}
    			}
    		}
    	}
    	
    }
}

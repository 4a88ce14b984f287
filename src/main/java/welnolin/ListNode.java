/*
 * Pairs a prison's lowest corner block with the display name of the player held there; cactusList
 * holds these pairs.
 */
package welnolin;

import org.bukkit.block.Block;

public class ListNode {
	private Block corner;
	private String player;
	
	public ListNode(){
	}
	
	public ListNode(Block newcorner, String newplayer){
		corner = newcorner;
		player = newplayer;
	}
	
	public void setCorner(Block newCorner){
		corner = newCorner;
	}
	
	public Block getCorner(){
		return corner;
	}
	
	public void setPlayer(String p){
		player = p;
	}
	
	public String getPlayer(){
		return player;
	}
}

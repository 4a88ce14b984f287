/*
 * Bukkit plugin that, on the /cactus command, walls an online player into a small prison built
 * high above them and records each prison in cactusList, which the listener classes read and
 * change. A prison sits in a 3-wide, 6-tall, 3-deep box of air found by checkIfEmpty, is built by
 * createCactus and removed by deleteCactus, and is identified by the box's lowest corner block
 * plus the player's display name. Each add or clear is followed by saveList, which writes
 * Cactusstuff.txt as text, and onEnable calls loadList to rebuild the list from that file. The
 * number helpers convert between ints and digit strings for that file by hand.
 */
package welnolin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Cactus extends JavaPlugin {
	public static Cactus plugin;
	public final Logger logger = Logger.getLogger("Minecraft");
	public final ServerChatPlayerListener playerListener = new ServerChatPlayerListener(this);
	public final myBlockListener playerBlockHit = new myBlockListener(this);

	public final deathListener playerDie = new deathListener(this);
	public final loginListener playerLogin = new loginListener(this);
	/**
	 * Shared with the death, join and block-break listeners, which read this field on every event,
	 * so they see the fresh lists that clearList and loadList assign.
	 */
	public LinkedList<ListNode> cactusList = new LinkedList<ListNode>(); 

    public void onDisable() {
    	PluginDescriptionFile pdffile = this.getDescription();
    	
    	logger.info(pdffile.getName()+" is now disabled.");
    }

    public void onEnable() {
    	PluginManager pm = this.getServer().getPluginManager();
    	pm.registerEvent(Event.Type.ENTITY_DEATH, playerDie, Event.Priority.Normal, this);
    	pm.registerEvent(Event.Type.PLAYER_CHAT, playerListener, Event.Priority.Normal, this);
    	pm.registerEvent(Event.Type.BLOCK_BREAK, playerBlockHit, Event.Priority.Normal, this);
    	pm.registerEvent(Event.Type.PLAYER_JOIN, playerLogin, Event.Priority.Normal, this);
    	
    	
    	PluginDescriptionFile pdffile = this.getDescription();
        logger.info(pdffile.getName()+" is now enabled."+"  Version:"+pdffile.getVersion());
        // Only the list entries are restored here; loadList places no blocks.
        loadList();
    }
    
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
    	if (cmd.getName().equalsIgnoreCase("cactus")) {
    		// Permission is checked before the arguments, so a sender without Cactus.cactus gets
    		// this error even for -info; returning true keeps Bukkit from also printing the usage
    		// text.
    		if (sender.hasPermission("Cactus.cactus") == false){
				if(sender instanceof Player){
		    		Player senderP = (Player)sender;
		    		senderP.sendMessage(ChatColor.GREEN+"[Cactus]"+ChatColor.WHITE+"Error:  You do not have permission to cactus people.");
		    	}
		    	else{
		    		logger.info("Weird.  You don't have permission to cactus people.  I thought the console was by default OP.");
		    	}
				return true;
			}
    		if(args.length==0){
    			// Returning false makes Bukkit print the command's usage text.
    			return false;
    		}
    		else{
    			String target = args[0];
    			if(target.equalsIgnoreCase("-info")){
    				sender.sendMessage(ChatColor.GREEN+"[Cactus]"+ChatColor.WHITE+"Info:  Use the /cactus <player> command to punish obnoxious people.");
    				sender.sendMessage(ChatColor.GREEN+"[Cactus]"+ChatColor.WHITE+"Use /cactus -clear to clear all of the cacti prisons currently in existence.");

    				return true;
    			}
    			if(target.equalsIgnoreCase("-clear")){
    				logger.info("Cactus is being cleared.");
    				if(sender instanceof Player){
    					Player p = (Player)sender;
    					p.sendMessage(ChatColor.GREEN+"[Cactus]"+ChatColor.WHITE+"Clearing cactus.");
    				}
    				clearList();
    				saveList();
    				return true;
    			}
    			Player[] list = this.getServer().getOnlinePlayers();
    			boolean found = false;
    			Player playerTarget = null;
    			// Matches getName exactly and case-sensitively, while prisons are stored under
    			// getDisplayName.
    			for(int i = 0; i < list.length; i++){
    				if(list[i].getName().compareTo(target)==0){
    					found=true;
    					playerTarget = list[i];
    					}
    			}
    			if(found==true){
    				// addPlayerToList reports its own failures, and the list is saved whether or
    				// not an entry was added.
    				addPlayerToList(playerTarget, sender);
    				saveList();
    				return true;
    			}
    			else{
    				if(sender instanceof Player){
    					printErrorMessageCactus((Player)sender);
    				}
    				else{
    					logger.info("Player not found.  No Cactus.");
    				}
    				// Returning false also prints the usage text after the not-found message.
    				return false;
    			}
    		}
    	}
    	else{
    		return false;
    	}
    }
    
    /**
     * Removes each prison's blocks from the world before dropping all entries; the caller then
     * saves the empty list.
     */
    public void clearList(){
    	ListIterator<ListNode> forwards = cactusList.listIterator();
    	while(forwards.hasNext()){
    		ListNode curNode = forwards.next();
    		deleteCactus(curNode.getCorner());
    	}
    	cactusList = new LinkedList<ListNode>();
    }
       
    /**
     * Writes each char as one byte through FileOutputStream.write(int), which keeps only the low 8
     * bits, so only single-byte characters are stored intact; a failed byte prints a stack trace
     * and the remaining bytes are still attempted.
     */
    public void writeString(FileOutputStream output, String toWrite){
	  	for(int i = 0; i < toWrite.length(); i++){
	  		try {
				output.write(toWrite.charAt(i));
			} catch (IOException e) {
				e.printStackTrace();
			}
	  	}
    }
    
    public void saveList(){
    	//one line per prison: player name, x, y and z of the corner, and the world, separated by spaces.
    	try{
    		// The path is relative to the working directory, and the file is deleted and rewritten
    		// whole, so after each save it holds exactly the current list.
    		File newFile = new File("Cactusstuff.txt");
    		newFile.delete();
    		
    		FileOutputStream output = new FileOutputStream(newFile);
    		ListIterator<ListNode> forwards = cactusList.listIterator();
    		while(forwards.hasNext()){
    			ListNode curNode = forwards.next();
    			writeString(output, curNode.getPlayer());
    			writeString(output, " ");
    			// Sign and magnitude are written separately: for x = -305, "-" is written,
    			// countDigits(305) gives 3 and convertToString(305, 3) gives "305".
    			if(curNode.getCorner().getX() < 0){
    				writeString(output, "-");
    			}
    			int xDigits = countDigits(abs(curNode.getCorner().getX()));
    			// countDigits(0) is 0, so a zero coordinate needs this explicit "0".
    			if(xDigits==0){
    				writeString(output, "0");
    			}
    			else{
    				writeString(output,convertToString(abs(curNode.getCorner().getX()), xDigits));
    			}
    			writeString(output, " ");
    			
    			if(curNode.getCorner().getY() < 0){
    				writeString(output, "-");
    			}
    			int yDigits = countDigits(abs(curNode.getCorner().getY()));
    			if(yDigits==0){
    				writeString(output, "0");
    			}	
    			else{
    				writeString(output,convertToString(abs(curNode.getCorner().getY()), yDigits));
    			}
    			writeString(output, " ");
    			if(curNode.getCorner().getZ() < 0){
    				writeString(output, "-");
    			}
    			int zDigits = countDigits(abs(curNode.getCorner().getZ()));
    			if(zDigits==0){
    				writeString(output, "0");
    			}
    			else{
    				writeString(output,convertToString(abs(curNode.getCorner().getZ()), zDigits));
    			}
    			writeString(output, " ");
    			writeString(output, curNode.getCorner().getWorld().getName());
    			// The newline ends the world field; readString treats it as a separator just like
    			// a space.
    			writeString(output, "\n");
    			output.flush();
    		}
    		output.close();
    	}
    	catch(IOException e){
    		logger.info("[Cactus]File error. Could not save the cactus list.");
    	}
    }
    
    /**
     * Set to true by readString when the stream ends; loadList's loop stops on it.
     */
    public boolean doneLoading = false;
    
    public void loadList(){
    	FileInputStream input = null;
    	try{
    		// The list is replaced first, so a missing file (FileNotFoundException is an
    		// IOException) leaves an empty list and only logs an error.
    		cactusList = new LinkedList<ListNode>();
    		input = new FileInputStream("Cactusstuff.txt");
    		while(!doneLoading){    			
    			String playername = readString(input);
    			String xString = readString(input);
    			String yString = readString(input);
    			String zString = readString(input);
    			
    			// If the stream ended while the four leading fields were read, that partial record
    			// is dropped.
    			if(doneLoading){
    				break;
    			}
    			int x = convertToInt(xString);
    			int y = convertToInt(yString);
    			int z = convertToInt(zString);

    			// Read after the check, so a last line with no trailing newline still forms a full
    			// record: the name is returned, doneLoading is set, the node is added and the loop
    			// then ends.
    			String world = readString(input);
    			
    			// getWorld returns null for an unknown world name; that prison is skipped.
    			World curWorld = Bukkit.getServer().getWorld(world);
    			if(curWorld == null){
    				continue;
    			}
    			Block curBlock = curWorld.getBlockAt(x, y, z);
    			ListNode addNode = new ListNode(curBlock, playername);
    			
    			cactusList.add(addNode);
    		}
    	}
    	catch(IOException e){
    		logger.info("[Cactus]Error: Could not load the cactus list.");
    	}
    	finally{
    		try{
    			if(input != null){
    				input.close();
    			}
    		}
    		catch(IOException e){
    		}
    	}
    }
    
    /**
     * Entries are keyed by display name, so the duplicate check and the stored name both use
     * getDisplayName.
     */
    public void addPlayerToList(Player p, CommandSender sender){
    	ListIterator<ListNode> forwards = cactusList.listIterator();
    	while(forwards.hasNext()){
    		ListNode curNode = forwards.next();
    		if(curNode.getPlayer().compareTo(p.getDisplayName())==0){
    			if(sender instanceof Player){
    				Player senderP = (Player)sender;
    				senderP.sendMessage(ChatColor.GREEN+"[Cactus]"+ChatColor.WHITE+"Error: Player has already been cactused.");
    			}
    			else{
    				logger.info("[Cactus]Error: Player has already been cactused.");
    			}
    			return;
    		}
    	}
    	
    	Location loc= p.getLocation();
    	// The search starts at height 122 above the player's x and z; checkIfEmpty then moves
    	// along x only.
    	loc.setY(122);
    	Block corner = checkIfEmpty(loc, 0);
    	if(corner==null){
    		if(sender instanceof Player){
    			Player senderP = (Player)sender;
    			senderP.sendMessage(ChatColor.GREEN+"[Cactus]"+ChatColor.WHITE+"Error: No space to cactus the target.");
    		}
    		else{
    			logger.info("[Cactus]Error: No space to cactus the target.");
    		}
    		return;
    	}
    	String cactuser;
    	if(sender instanceof Player){
    		Player senderP = (Player)sender;
    		cactuser = senderP.getDisplayName();
    	}
    	else{
    		cactuser = "Console";
    	}
    	this.getServer().broadcastMessage(ChatColor.GREEN+"[Cactus]"+ChatColor.WHITE+cactuser+" has cactused "+p.getDisplayName() + ".");
    	// Blocks are placed before the teleport. For a corner at (10, 122, 20) the player goes to
    	// (11.5, 125, 21.5): on top of the cactus at y+2, inside the obsidian ring at y+3 and y+4,
    	// under the cap at y+5.
    	createCactus(corner);
    	loc.setX(corner.getX()+1.5);
    	loc.setY(corner.getY()+3);
    	loc.setZ(corner.getZ()+1.5);
    	p.teleport(loc);
    	cactusList.add(new ListNode(corner, p.getDisplayName()));
    }
    
    /**
     * Tests every cell of the box from loc's block (x to x+2, y to y+5, z to z+2) for type id 0
     * (air); on any other block it moves loc one block in +x and recurses, giving up with null
     * after 100 tries (counters 0 to 99). loc is changed in place, and the box found is the one
     * the block-break listener protects.
     */
    public Block checkIfEmpty(Location loc, int counter){
    	if(counter >=100){
    		return null;
    	}
    	World world = loc.getWorld();
    	int xStart = loc.getBlockX();
    	int yStart = loc.getBlockY();
    	int zStart = loc.getBlockZ();
    	int xEnd = xStart+2;
    	int yEnd = yStart+5;
    	int zEnd = zStart+2;
    	boolean valid = true;
    	for(int x = xStart; x <= xEnd; x++){
    		for(int y = yStart; y <= yEnd; y++){
    			for(int z = zStart; z <= zEnd; z++){
    				if(world.getBlockAt(x,y,z).getTypeId()!=0){
    					// The scan does not stop at the first non-air block; valid just stays
    					// false.
    					valid = false;
    				}
    			}
    		}
    	}
    	if(valid==false){
    		loc.setX(xStart+1);
    		return checkIfEmpty(loc, counter+1);
    	}
    	else{
    		return world.getBlockAt(xStart, yStart, zStart);
    	}
    }
    public void printErrorMessageCactus(Player p){
    	p.sendMessage(ChatColor.GREEN+"[Cactus]"+ChatColor.WHITE+"Player not found.  No cactus.");
    }
    
    
    /**
     * Reads one field by recursion, one character per call, putting each character in front of the
     * rest of the field. The field ends at '@', a space, a newline or end of stream, and that
     * separator is consumed but not returned: for "Bob 3" it returns "Bob" and the next call
     * starts at '3'.
     */
    public String readString(FileInputStream theFile){
    	try{
    		char letter = (char)theFile.read();
    		if(letter=='@' || letter==' ' || letter == '\n'){
    			return "";
    		}
    		else if(letter==-1 || letter ==(char)65535){
    			doneLoading = true;
    			return "";
    		}
    		else{
    			// Turns the single character into a string by replacing the placeholder.
    			String spacer = "$";
    			spacer = spacer.replace('$',letter);
    			return spacer.concat(readString(theFile));
    		}
    	}
    	catch(IOException e){
    		return "";
    	}
    }
    
    /**
     * Counts decimal digits by dividing by 10 until the value reaches zero: 305 gives 1+1+1+0 = 3.
     * Zero gives 0, not 1.
     */
    public int countDigits(int number){
    	number = abs(number);
    	if(number>0){
    		return 1+countDigits(number/10);
    	}
    	return 0;
    }
    
    /**
     * Recurses on the higher digits first and appends the last one, so convertToString(305, 3)
     * builds "" + "3" + "0" + "5". Expects a non-negative number; numDigits sets how many low
     * digits are written.
     */
    public String convertToString(int number, int numDigits){
    	if(numDigits>0){
    		return convertToString(number/10, numDigits-1).concat(lookUpReverse(number%10));
    	}
    	else{
    		return "";
    	}
    }
   
    /**
     * Sets to air (id 0) the same twelve positions that createCactus fills, relative to the
     * corner; the other cells of the box are left as they are.
     */
    public void deleteCactus(Block corner){
    	int x = corner.getX();
    	int y = corner.getY();
    	int z = corner.getZ();
    	World world = corner.getWorld();
    	world.getBlockAt(x+1,y,z+1).setTypeId(0);
    	world.getBlockAt(x+1,y+1,z+1).setTypeId(0);
    	world.getBlockAt(x,y+3,z+1).setTypeId(0);
    	world.getBlockAt(x,y+4,z+1).setTypeId(0);
    	world.getBlockAt(x+1,y+3,z).setTypeId(0);
    	world.getBlockAt(x+1,y+4,z).setTypeId(0);
    	world.getBlockAt(x+2,y+3,z+1).setTypeId(0);
    	world.getBlockAt(x+2,y+4,z+1).setTypeId(0);
    	world.getBlockAt(x+1,y+3,z+2).setTypeId(0);
    	world.getBlockAt(x+1,y+4,z+2).setTypeId(0);
    	world.getBlockAt(x+1,y+2,z+1).setTypeId(0);
    	world.getBlockAt(x+1,y+5,z+1).setTypeId(0);
    }
    
    /**
     * Builds a column at corner x+1, z+1, with dirt, sand and cactus at y to y+2. Obsidian goes on
     * its four sides at y+3 and y+4 and as a cap at y+5, leaving a one-block shaft for the player.
     */
    public void createCactus(Block corner){
    	int x = corner.getX();
    	int y = corner.getY();
    	int z = corner.getZ();
    	World world = corner.getWorld();
    	world.getBlockAt(x+1,y,z+1).setTypeId(3); 		//3 = dirt
    	world.getBlockAt(x+1,y+1,z+1).setTypeId(12);	//12 = sand
    	world.getBlockAt(x+1,y+2,z+1).setTypeId(81);	//81 = cactus
    	
    	world.getBlockAt(x,y+3,z+1).setTypeId(49);		//49 = obsidian
    	world.getBlockAt(x,y+4,z+1).setTypeId(49);
    	
    	world.getBlockAt(x+1,y+3,z).setTypeId(49);
    	world.getBlockAt(x+1,y+4,z).setTypeId(49);
    	
    	world.getBlockAt(x+2,y+3,z+1).setTypeId(49);
    	world.getBlockAt(x+2,y+4,z+1).setTypeId(49);
    	
    	world.getBlockAt(x+1,y+3,z+2).setTypeId(49);
    	world.getBlockAt(x+1,y+4,z+2).setTypeId(49);
    	
    	world.getBlockAt(x+1,y+5,z+1).setTypeId(49);
    }
    
    /**
     * Reverses the save format: an optional leading '-', then digits weighted by powers of ten, so
     * "-42" gives 4*10 + 2*1 = 42, negated to -42. The string must be non-empty.
     */
    public int convertToInt(String number){
    	int toReturn = 0;
    	boolean negative = false;
    	if(number.charAt(0)=='-'){
    		negative = true;
    		number = number.substring(1);
    	}
    	for(int i = 0; i < number.length(); i++){
    		int curNumber = lookUp(number.charAt(i));
    		toReturn+=curNumber*(power10(number.length()-1-i));
    	}
    	if(negative){
    		return -toReturn;
    	}
    	return toReturn;
    }
    
    /**
     * Computes 10 to the n by recursion; n must be non-negative, which convertToInt's index
     * arithmetic ensures.
     */
    public int power10(int n){
    	if(n==0){
    		return 1;
    	}
    	return 10*power10(n-1);
    }
    
    /**
     * Maps one digit to its text; convertToString passes number%10 of a non-negative number, so it
     * stays within 0 to 9.
     */
    public String lookUpReverse(int number){
    	switch(number){
    	case 0 : return "0";
    	case 1 : return "1";
    	case 2 : return "2";
    	case 3 : return "3";
    	case 4 : return "4";
    	case 5 : return "5";
    	case 6 : return "6";
    	case 7 : return "7";
    	case 8 : return "8";
    	case 9 : return "9";
    	default : return "Err";
    	}
    }
    
    public int lookUp(char number){
    	switch(number){
    	case '-' : return -1;
    	case '0' : return 0;
    	case '1' : return 1;
    	case '2' : return 2;
    	case '3' : return 3;
    	case '4' : return 4;
    	case '5' : return 5;
    	case '6' : return 6;
    	case '7' : return 7;
    	case '8' : return 8;
    	case '9' : return 9;
    	default : return 0;
    	}
    }
    
    public int abs(int number){
    	if(number<0){
    		return -number;
    	}
    	else{
    		return number;
    	}
    }
}

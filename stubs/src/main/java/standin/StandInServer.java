/* Stands in for a Minecraft server: loads the plug-in that plugin.yml names and takes console lines. */
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockListener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityListener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server, PluginManager {
	private final PrintStream out;
	private final StandInWorld world = new StandInWorld("world");
	private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
	private final Map<Event.Type, List<Listener>> listeners = new EnumMap<>(Event.Type.class);
	private final CommandSender console = new CommandSender(){
		public void sendMessage(String message){
			print("[console] " + message);
		}

		public boolean hasPermission(String permission){
			return true;
		}
	};
	private PluginDescriptionFile description;
	private JavaPlugin plugin;

	public StandInServer(PrintStream out){
		this.out = out;
	}

	/** Starts the server with the plug-in and reads console lines until stop or the end of the input. */
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(System.out);
		server.load();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line; (line = in.readLine()) != null; ){
			try{
				if(!server.console(line)){
					return;
				}
			}
			catch(RuntimeException e){
				System.out.println("Error: " + e.getMessage());
			}
		}
		server.console("stop");
	}

	/** Loads the plug-in as a server does: plugin.yml names the main class, which is enabled. */
	public void load() throws ReflectiveOperationException {
		// Each call replaces the server that this stub's Bukkit holds, whereas Bukkit's own
		// setServer throws once a server has been set.
		Bukkit.setServer(this);
		description = new PluginDescriptionFile(StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.initialize(this, description);
		plugin.onEnable();
	}

	/** Carries out one console line; returns false once the server has stopped. */
	public boolean console(String line){
		String[] words = line.trim().split(" +");
		switch(words[0]){
		case "stop":
			plugin.onDisable();
			return false;
		case "join":
			StandInPlayer joined = new StandInPlayer(this, words[1], new Location(world, 0.5, 64, 0.5));
			players.put(words[1], joined);
			this.<PlayerListener>fire(Event.Type.PLAYER_JOIN, l -> l.onPlayerJoin(new PlayerJoinEvent(joined)));
			break;
		case "op":
			online(words[1]).op = true;
			break;
		case "chat":
			chat(online(words[1]), line.trim().split(" +", 3)[2]);
			break;
		case "break":
			Block block = blockAt(words, 2);
			BlockBreakEvent breaking = new BlockBreakEvent(block, online(words[1]));
			this.<BlockListener>fire(Event.Type.BLOCK_BREAK, l -> l.onBlockBreak(breaking));
			if(!breaking.isCancelled()){
				block.setTypeId(0);
			}
			break;
		case "kill":
			EntityDeathEvent death = new EntityDeathEvent(online(words[1]));
			this.<EntityListener>fire(Event.Type.ENTITY_DEATH, l -> l.onEntityDeath(death));
			break;
		case "block":
			print(String.valueOf(blockAt(words, 1).getTypeId()));
			break;
		case "":
			break;
		default:
			command(console, words);
		}
		return true;
	}

	/** A player's chat line: a command when it starts with '/', else the chat event, then the message as it was left. */
	private void chat(StandInPlayer player, String text){
		if(text.startsWith("/")){
			command(player, text.substring(1).split(" +"));
			return;
		}
		PlayerChatEvent chat = new PlayerChatEvent(player, text);
		this.<PlayerListener>fire(Event.Type.PLAYER_CHAT, l -> l.onPlayerChat(chat));
		print("<" + player.getName() + "> " + chat.getMessage());
	}

	private void command(CommandSender sender, String[] words){
		Map<String, Object> command = description.getCommands().get(words[0]);
		if(command == null){
			sender.sendMessage("Unknown command: " + words[0]);
		}
		else if(!plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length))){
			sender.sendMessage(String.valueOf(command.get("usage")).replace("<command>", words[0]));
		}
	}

	private Block blockAt(String[] words, int from){
		return world.getBlockAt(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
	}

	@SuppressWarnings("unchecked")
	private <L extends Listener> void fire(Event.Type type, Consumer<L> call){
		for(Listener listener : listeners.getOrDefault(type, List.of())){
			call.accept((L) listener);
		}
	}

	public StandInPlayer online(String name){
		return Objects.requireNonNull(players.get(name), name + " is not online.");
	}

	void print(String line){
		out.println(line);
	}

	public void registerEvent(Event.Type type, Listener listener, Event.Priority priority, Plugin plugin){
		// Priority and plugin are ignored, so listeners of one type run in the order they were
		// registered; Bukkit orders them by priority.
		listeners.computeIfAbsent(type, t -> new ArrayList<>()).add(listener);
	}

	public PluginManager getPluginManager(){
		return this;
	}

	public Player[] getOnlinePlayers(){
		return players.values().toArray(new Player[0]);
	}

	public void broadcastMessage(String message){
		print("[broadcast] " + message);
	}

	public World getWorld(String name){
		return world.getName().equals(name) ? world : null;
	}
}

package welnolin;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.StandInServer;

/** Drives the plug-in through the stand-in server, as an operator and players would. */
public class CactusTest {
	/**
	 * Prefix the plug-in puts before its messages; each colour renders as a section sign and a
	 * code.
	 */
	private static final String CACTUS = ChatColor.GREEN + "[Cactus]" + ChatColor.WHITE;
	/**
	 * The plug-in's enable, disable and error messages are expected on this logger.
	 */
	private static final Logger MINECRAFT = Logger.getLogger("Minecraft");
	/** Each cell that a prison sets, as x, y, z from its corner and the type id. */
	private static final int[][] PRISON = {{1, 0, 1, 3}, {1, 1, 1, 12}, {1, 2, 1, 81}, {0, 3, 1, 49}, {0, 4, 1, 49},
		{1, 3, 0, 49}, {1, 4, 0, 49}, {2, 3, 1, 49}, {2, 4, 1, 49}, {1, 3, 2, 49}, {1, 4, 2, 49}, {1, 5, 1, 49}};

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final List<String> log = new ArrayList<String>();
	private final Handler logHandler = new Handler(){
		public void publish(LogRecord record){
			log.add(record.getMessage());
		}

		public void flush(){
		}

		public void close(){
		}
	};
	private StandInServer server;
	private World world;

	@Before
	public void setUp() throws Exception {
		// Removes prisons saved by an earlier test; the path is relative to the working directory,
		// where file() reads it as well.
		new File("Cactusstuff.txt").delete();
		MINECRAFT.addHandler(logHandler);
		start();
	}

	@After
	public void tearDown(){
		// The Minecraft logger is global and outlives this test instance, so without this the
		// handler would keep filling this list during later tests.
		MINECRAFT.removeHandler(logHandler);
	}

	private void start() throws Exception {
		out.reset();
		// UTF-8 on both sides keeps the section signs of chat colours intact when out() decodes
		// the bytes.
		server = new StandInServer(new PrintStream(out, true, UTF_8));
		server.load();
		world = server.getWorld("world");
	}

	private void run(String... lines){
		for(String line : lines){
			server.console(line);
		}
	}

	private String out(){
		return out.toString(UTF_8);
	}

	private String file() throws IOException {
		return Files.readString(Path.of("Cactusstuff.txt"));
	}

	private void assertPrison(int x, int y, int z, boolean standing){
		for(int[] cell : PRISON){
			assertEquals(standing ? cell[3] : 0, world.getBlockAt(x + cell[0], y + cell[1], z + cell[2]).getTypeId());
		}
	}

	@Test
	public void enableAndDisableAreLogged(){
		assertTrue(log.contains("Cactus is now enabled.  Version:1.0"));
		run("stop");
		assertTrue(log.contains("Cactus is now disabled."));
	}

	@Test
	public void cactusBuildsThePrisonTeleportsBroadcastsAndSaves() throws Exception {
		// Bob and Carl both join at 0.5 64 0.5; Bob gets corner 0 122 0 and Carl's prison is moved
		// to x 3. Each teleport lands at the corner plus 1.5, 3, 1.5, giving 1.5 125 1.5 for Bob.
		run("join Bob", "join Al", "join Carl", "op Al", "chat Al /cactus Bob", "cactus Carl");
		assertPrison(0, 122, 0, true);
		assertPrison(3, 122, 0, true);
		assertTrue(out().contains("[broadcast] " + CACTUS + "Al has cactused Bob.\nBob teleported to 1.5 125 1.5\n"));
		assertTrue(out().contains("[broadcast] " + CACTUS + "Console has cactused Carl.\nCarl teleported to 4.5 125 1.5\n"));
		// One line per prison: name, corner x y z and world name, in the order the players were
		// cactused.
		assertEquals("Bob 0 122 0 world\nCarl 3 122 0 world\n", file());
	}

	@Test
	public void cactusErrorPathsLeaveNoPrison() throws Exception {
		run("join Bob", "join Al", "chat Al /cactus Bob");
		assertTrue(out().contains("[to Al] " + CACTUS + "Error:  You do not have permission to cactus people.\n"));
		assertPrison(0, 122, 0, false);
		// With no argument, the server prints the usage from plugin.yml, which means onCommand
		// returned false.
		run("cactus");
		assertTrue(out().contains("[console] /cactus <player>|-info|-clear\n"));
		run("op Al", "chat Al /cactus Zed");
		assertTrue(out().contains("[to Al] " + CACTUS + "Player not found.  No cactus.\n[to Al] /cactus <player>|-info|-clear\n"));
		run("cactus Bob", "cactus Bob");
		assertTrue(log.contains("[Cactus]Error: Player has already been cactused."));
		// A row of non-air blocks at y 127, z 2, across x 0 to 101, is expected to leave no room
		// for Al's prison.
		for(int x = 0; x < 102; x++){
			world.getBlockAt(x, 127, 2).setTypeId(1);
		}
		run("cactus Al");
		assertTrue(log.contains("[Cactus]Error: No space to cactus the target."));
		assertFalse(out().contains("Al teleported"));
		assertEquals("Bob 0 122 0 world\n", file());
	}

	@Test
	public void infoTellsTheSender(){
		run("cactus -info");
		assertTrue(out().contains("[console] " + CACTUS + "Info:  Use the /cactus <player> command to punish obnoxious people.\n[console] "
			+ CACTUS + "Use /cactus -clear to clear all of the cacti prisons currently in existence.\n"));
	}

	@Test
	public void clearRemovesEveryPrisonAndEmptiesTheList() throws Exception {
		run("join Bob", "join Carl", "cactus Bob", "cactus Carl", "cactus -clear");
		assertPrison(0, 122, 0, false);
		assertPrison(3, 122, 0, false);
		assertEquals("", file());
		run("cactus Bob");
		// Bob still stands at 1.5 125 1.5 from his first prison, so his new corner is 1 122 1; the
		// corner's y is 122 both from height 64 and from 125.
		assertEquals("Bob 1 122 1 world\n", file());
	}

	@Test
	public void chatOfJustCactusTurnsGreen(){
		// Only a message that is the word alone, in any case, is recoloured; a longer line stays
		// as typed.
		run("join Bob", "chat Bob CaCtUs", "chat Bob hello cactus");
		assertTrue(out().contains("<Bob> " + ChatColor.GREEN + "CaCtUs\n<Bob> hello cactus\n"));
	}

	@Test
	public void breakingInsideAPrisonIsCancelledAndOutsideGoesThrough(){
		// 1 127 1 is the top cell (1, 5, 1) of Bob's prison at corner 0 122 0.
		run("join Bob", "cactus Bob", "break Bob 1 127 1");
		assertEquals(49, world.getBlockAt(1, 127, 1).getTypeId());
		assertTrue(out().endsWith("[to Bob] " + CACTUS + "No escaping.\n"));
		String before = out();
		// One block above the prison; it is given a block so the break has something to remove,
		// and nothing new is printed.
		world.getBlockAt(1, 128, 1).setTypeId(1);
		run("break Bob 1 128 1");
		assertEquals(0, world.getBlockAt(1, 128, 1).getTypeId());
		assertEquals(before, out());
	}

	@Test
	public void deathOfACactusedPlayerRemovesThePrison() throws Exception {
		run("join Bob", "join Carl", "join Al", "cactus Bob", "cactus Carl", "kill Al");
		assertPrison(3, 122, 0, true);
		assertFalse(out().contains("has been cactused."));
		run("kill Carl");
		assertPrison(3, 122, 0, false);
		assertPrison(0, 122, 0, true);
		assertTrue(out().contains("[broadcast] " + CACTUS + "Carl has been cactused.\n"));
		assertEquals("Bob 0 122 0 world\n", file());
	}

	@Test
	public void aCactusedPlayerWhoJoinsIsPutBack(){
		// The second join creates a new player object for Bob, who is still sent back into the
		// prison; Al's join teleports nobody.
		run("join Bob", "cactus Bob", "join Bob", "join Al");
		assertTrue(out().endsWith("Bob teleported to 1.5 125 1.5\nBob teleported to 1.5 125 1.5\n"));
	}

	@Test
	public void prisonsWithNegativeAndZeroCornersSurviveARestartPastAnUnknownWorld() throws Exception {
		run("join Bob", "join Al");
		// Bob's block is -16, -4, the floor of -15.5 and -3.5, and this becomes his corner; Al at
		// 0.5 64 0.5 still gets x 0.
		server.online("Bob").teleport(new Location(world, -15.5, 64, -3.5));
		run("cactus Bob", "cactus Al", "stop");
		assertEquals("Bob -16 122 -4 world\nAl 0 122 0 world\n", file());
		// A line with a world the server does not have goes first; the final file shows that this
		// line is dropped at the next save.
		Files.writeString(Path.of("Cactusstuff.txt"), "Old 5 122 5 gone\n" + file());
		start();
		run("join Bob", "break Bob 2 122 2");
		// -16 122 -4 plus 1.5, 3, 1.5 gives -14.5 125 -2.5. The break at 2 122 2, beside Al's
		// corner, is expected to be refused as well.
		assertTrue(out().contains("Bob teleported to -14.5 125 -2.5\n[to Bob] " + CACTUS + "No escaping.\n"));
		run("kill Bob");
		assertTrue(out().contains("[broadcast] " + CACTUS + "Bob has been cactused.\n"));
		assertEquals("Al 0 122 0 world\n", file());
	}
}

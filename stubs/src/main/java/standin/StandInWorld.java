/* Stands in for a Minecraft server's world: every block is air (type id 0) until it is set. */
package standin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.World;
import org.bukkit.block.Block;

public class StandInWorld implements World {
	private final String name;
	private final Map<List<Integer>, Integer> types = new HashMap<>();

	StandInWorld(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public Block getBlockAt(int x, int y, int z){
		return new StandInBlock(x, y, z);
	}

	/** A view of one place in the world; its type is kept by the world. */
	private class StandInBlock implements Block {
		private final int x, y, z;

		StandInBlock(int x, int y, int z){
			this.x = x;
			this.y = y;
			this.z = z;
		}

		public int getX(){
			return x;
		}

		public int getY(){
			return y;
		}

		public int getZ(){
			return z;
		}

		public World getWorld(){
			return StandInWorld.this;
		}

		public int getTypeId(){
			return types.getOrDefault(List.of(x, y, z), 0);
		}

		public void setTypeId(int type){
			types.put(List.of(x, y, z), type);
		}
	}
}

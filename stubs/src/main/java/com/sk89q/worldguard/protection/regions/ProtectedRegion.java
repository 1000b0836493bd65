// Stand-in for WorldGuard's ProtectedRegion: a cuboid between two corners (x, y, z each), with its
// flags. A region given no corners, such as __global__, contains no point.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldguard.protection.flags.Flag;

import java.util.HashMap;
import java.util.Map;

public class ProtectedRegion {
	private final String id;
	private final int[] corners;
	private final Map<Flag<?>, Object> flags = new HashMap<Flag<?>, Object>();

	public ProtectedRegion(String id, int... corners) {
		this.id = id;
		this.corners = corners;
	}

	public String getId() {
		return id;
	}

	public boolean contains(int x, int y, int z) {
		return corners.length == 6 && between(x, 0) && between(y, 1) && between(z, 2);
	}

	private boolean between(int value, int axis) {
		return value >= Math.min(corners[axis], corners[axis + 3]) && value <= Math.max(corners[axis], corners[axis + 3]);
	}

	@SuppressWarnings("unchecked")
	public <V> V getFlag(Flag<V> flag) {
		return (V) flags.get(flag);
	}

	/**
	 * A null value removes the flag.
	 */
	public <V> void setFlag(Flag<V> flag, V value) {
		if (value == null) {
			flags.remove(flag);
		}
		else {
			flags.put(flag, value);
		}
	}

	public Map<Flag<?>, Object> getFlags() {
		return flags;
	}
}

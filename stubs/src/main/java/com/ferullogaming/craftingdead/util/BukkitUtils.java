// Stand-in for the Crafting Dead mod's BukkitUtils: the per-player settings that the plugin pushes,
// kept in static maps keyed by player name so that every new instance shares them.
package com.ferullogaming.craftingdead.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BukkitUtils {
	public static final Map<String, Boolean> canViewPlayerTag = new HashMap<String, Boolean>();
	public static final Map<String, Boolean> canTakeBulletDamage = new HashMap<String, Boolean>();
	public static final Map<String, Boolean> canTakeBloodDamage = new HashMap<String, Boolean>();
	public static final Map<String, Boolean> canTakeInfectionDamage = new HashMap<String, Boolean>();
	public static final Map<String, Boolean> canThrowGrenades = new HashMap<String, Boolean>();
	public static final Map<String, Integer> waterLevels = new HashMap<String, Integer>();
	/** The ids of each player's active custom potions. */
	public static final Map<String, Set<Integer>> customPotions = new HashMap<String, Set<Integer>>();

	public void removePotionCustom(String player, int id) {
		customPotions.get(player).remove(id);
	}

	public void increaseWaterLevelsToPlayer(String player, int level) {
		Integer current = waterLevels.get(player);
		waterLevels.put(player, (current == null ? 0 : current) + level);
	}

	public void setCanViewPlayerTag(String player, boolean state) {
		canViewPlayerTag.put(player, state);
	}

	public void setCanTakeBulletDamage(String player, boolean state) {
		canTakeBulletDamage.put(player, state);
	}

	public void setCanTakeBloodDamage(String player, boolean state) {
		canTakeBloodDamage.put(player, state);
	}

	public void setCanTakeInfectionDamage(String player, boolean state) {
		canTakeInfectionDamage.put(player, state);
	}

	public void setCanThrowGrenades(String player, boolean state) {
		canThrowGrenades.put(player, state);
	}
}

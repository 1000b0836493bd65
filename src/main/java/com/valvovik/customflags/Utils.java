/*
 * Connects the plugin to an external class loaded by name, and answers region questions through
 * WorldGuard. Each setter returns at once on a null name, creates a fresh instance of that class,
 * finds the named method by exact parameter types and invokes it, printing any failure instead of
 * throwing. getRegionIn is the region lookup that EventListener and canPlayerTakeBulletDamage rely
 * on, and it uses the static wgPlugin set in CDWorldGuardFlags.onEnable.
 */
package com.valvovik.customflags;

import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class Utils {
	public static void removePotion(String playerName, int ID) {
		if (playerName == null) return;

		try {
			Object craftingDeadUtil = getCraftingDeadUtil();

			// getMethod needs the exact signature, so the primitive int.class must match the
			// target's parameter type. If getCraftingDeadUtil returned null, this line throws and
			// the catch below reports it.
			Method method = craftingDeadUtil.getClass().getMethod("removePotionCustom", String.class, int.class);
			method.invoke(craftingDeadUtil, playerName, ID);
		}
		catch (Exception e) {
			System.out.println("Failed to remove a custom potion. (Maybe no potion effects active?)");
		}
	}

	public static void increaseWaterLevels(String playerName, int level) {
		if (playerName == null) return;

		try {
			Object craftingDeadUtil = getCraftingDeadUtil();

			Method method = craftingDeadUtil.getClass().getMethod("increaseWaterLevelsToPlayer", String.class, int.class);
			method.invoke(craftingDeadUtil, playerName, level);
		}
		catch (Exception e) {
			System.out.println("Failed to increase water levels");
			e.printStackTrace();
		}
	}
	
	public static void setPlayersUsernameViewable(String playerName, boolean state) {
		if (playerName == null) return;

		try {
			Object craftingDeadUtil = getCraftingDeadUtil();

			Method method = craftingDeadUtil.getClass().getMethod("setCanViewPlayerTag", String.class, boolean.class);
			method.invoke(craftingDeadUtil, playerName, state);
		}
		catch (Exception e) {
			System.out.println("Failed to update player nametag viewing");
			e.printStackTrace();
		}
	}
	
	public static void setPlayerCanTakeBulletDamage(String playerName, boolean state) {
		if (playerName == null) return;

		try {
			Object craftingDeadUtil = getCraftingDeadUtil();

			Method method = craftingDeadUtil.getClass().getMethod("setCanTakeBulletDamage", String.class, boolean.class);
			method.invoke(craftingDeadUtil, playerName, state);
		}
		catch (Exception e) {
			System.out.println("Failed to update player bullet damaging");
			e.printStackTrace();
		}
	}
	
	public static void setPlayerCanThrowGrenades(String playerName, boolean state) {
		if (playerName == null) return;

		try {
			Object craftingDeadUtil = getCraftingDeadUtil();

			Method method = craftingDeadUtil.getClass().getMethod("setCanThrowGrenades", String.class, boolean.class);
			method.invoke(craftingDeadUtil, playerName, state);
		}
		catch (Exception e) {
			System.out.println("Failed to update player grenade status");
			e.printStackTrace();
		}
	}
	
	public static void setPlayerCanTakeBloodDamage(String playerName, boolean state) {
		if (playerName == null) return;

		try {
			Object craftingDeadUtil = getCraftingDeadUtil();

			Method method = craftingDeadUtil.getClass().getMethod("setCanTakeBloodDamage", String.class, boolean.class);
			method.invoke(craftingDeadUtil, playerName, state);
		}
		catch (Exception e) {
			System.out.println("Failed to update player bullet damaging");
			e.printStackTrace();
		}
	}
	
	public static void setPlayerCanTakeInfectionDamage(String playerName, boolean state) {
		if (playerName == null) return;

		try {
			Object craftingDeadUtil = getCraftingDeadUtil();

			Method method = craftingDeadUtil.getClass().getMethod("setCanTakeInfectionDamage", String.class, boolean.class);
			method.invoke(craftingDeadUtil, playerName, state);
		}
		catch (Exception e) {
			System.out.println("Failed to update player bullet damaging");
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns false only when the named player is online, stands in a region, and that region
	 * explicitly DENYs bullet damage. An offline name, no region or an unset flag all give true.
	 */
	public static boolean canPlayerTakeBulletDamage(String playerName) {
		Player player = Bukkit.getPlayer(playerName);
		ProtectedRegion region = player != null ? getRegionIn(player.getLocation()) : null;

		if (player != null && region != null) {
			if (region.getFlag(CDWorldGuardFlags.CAN_USER_TAKE_BULLET_DAMAGE) != null && region.getFlag(CDWorldGuardFlags.CAN_USER_TAKE_BULLET_DAMAGE) == StateFlag.State.DENY) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Builds a new instance on every call through the no-argument constructor. On any failure it
	 * prints the trace and returns null, so the caller's next reflective call fails inside the
	 * caller's own catch.
	 */
	private static Object getCraftingDeadUtil() {
		try {
			return Class.forName("com.ferullogaming.craftingdead.util.BukkitUtils").newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public static ProtectedRegion getRegionIn(Location loc) {
		// Reads the static wgPlugin, so this depends on CDWorldGuardFlags.onEnable having found
		// WorldGuard.
		RegionManager rgmanager = CDWorldGuardFlags.wgPlugin.getRegionManager(loc.getWorld());
		// Worlds with regions disabled have no region manager, so they have no region.
		if (rgmanager == null) return null;
		ApplicableRegionSet regions = rgmanager.getApplicableRegions(loc);
		// Returns the first region, in the set's iteration order, whose bounds contain the block
		// coordinates. Where regions overlap, that order decides which region's flags are used.
		for (ProtectedRegion each : regions) {
			if (each.contains(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ())) {
				return each;
			}
		}

		return null;
	}

}

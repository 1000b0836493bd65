// Stand-in for WorldGuard's plugin: a region manager for each world, none where regions are off.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.protection.managers.RegionManager;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {
	private final Map<String, RegionManager> managers = new HashMap<String, RegionManager>();
	public final Set<String> worldsWithoutRegions = new HashSet<String>();

	public WorldGuardPlugin(File dataFolder) {
		this.dataFolder = dataFolder;
	}

	public RegionManager getRegionManager(World world) {
		if (worldsWithoutRegions.contains(world.getName())) {
			return null;
		}
		// Unlisted worlds get an empty manager, kept after the first call; WorldGuard loads each
		// world's regions from storage.
		return managers.computeIfAbsent(world.getName(), name -> new RegionManager());
	}
}

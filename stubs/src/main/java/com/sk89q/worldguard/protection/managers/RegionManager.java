// Stand-in for WorldGuard's RegionManager: one world's regions by id.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;

public class RegionManager {
	private final Map<String, ProtectedRegion> regions = new LinkedHashMap<String, ProtectedRegion>();

	public void addRegion(ProtectedRegion region) {
		regions.put(region.getId(), region);
	}

	public Map<String, ProtectedRegion> getRegions() {
		return regions;
	}

	/**
	 * Lookup here is exact and case-sensitive; WorldGuard matches region ids regardless of case.
	 */
	public ProtectedRegion getRegion(String id) {
		return regions.get(id);
	}

	public ApplicableRegionSet getApplicableRegions(Location loc) {
		List<ProtectedRegion> applicable = new ArrayList<ProtectedRegion>();
		for (ProtectedRegion region : regions.values()) {
			if (region.contains(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ())) {
				applicable.add(region);
			}
		}
		return new ApplicableRegionSet(applicable);
	}
}

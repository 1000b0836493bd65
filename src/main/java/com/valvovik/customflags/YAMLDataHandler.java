package com.valvovik.customflags;

import com.sk89q.util.yaml.YAMLFormat;
import com.sk89q.util.yaml.YAMLNode;
import com.sk89q.util.yaml.YAMLProcessor;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.flags.Flag;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.bukkit.World;

/**
 * Loads and saves custom flag values per world in the WorldGuard data folder.
 */
public class YAMLDataHandler {
	private CDWorldGuardFlags plugin;
	private WorldGuardPlugin wgPlugin;

	public YAMLDataHandler(CDWorldGuardFlags plugin, WorldGuardPlugin wgPlugin) {
		this.plugin = plugin;
		this.wgPlugin = wgPlugin;
	}

	public void loadFlagsIntoAllWorlds() {
		Iterator<World> itr = plugin.getServer().getWorlds().iterator();

		while (itr.hasNext()) {
			loadFlagsIntoWorld(itr.next());
		}
	}

	public void loadFlagsIntoWorld(World world) {
		// Must resolve to the same path as saveFlagsToWorld, or saved flags are never read back.
		YAMLProcessor worldConfig = new YAMLProcessor(new File(wgPlugin.getDataFolder(), "worlds/"
				+ world.getName() + "/cuztomFlagz.yml"), true, YAMLFormat.EXTENDED);

		try {
			worldConfig.load();
		} catch (IOException ex) {

			// A missing or unreadable file leaves this world's regions untouched.
			return;

		}

		RegionManager regionManager = wgPlugin.getRegionManager(world);

		if (regionManager == null) {
			// Worlds without a region manager are skipped.
			return;
		}

		// Get Regions List
		List<YAMLNode> nodeList = worldConfig.getNodeList("regions", null);
		// Make sure the list exists
		if (nodeList == null || nodeList.isEmpty()) {
			return;
		}
		// For every node in the list (aka region)
		for (int i = 0; i < nodeList.size(); i++) {
			// Get the node
			YAMLNode node = nodeList.get(i);
			// find the region name from the node
			String regionName = node.getString("region", null);
			// Get the protected region
			ProtectedRegion region = regionManager.getRegion(regionName);
			// Skip regions that no longer exist
			if (region == null) {
				// Entries for regions that no longer exist are ignored here and disappear at the
				// next save, which rebuilds the list from current regions.
				continue;
			}
			// Get the flags node
			YAMLNode flags = node.getNode("flags");
			// For every registered custom flag
			for (int flagIndex = 0; flagIndex < FlagManager.getCustomFlags().size(); flagIndex++) {
				// Get it
				Flag checkingFlag = FlagManager.getCustomFlags().get(flagIndex);
				// If the flag is found in the configured region
				if (flags.getProperty(checkingFlag.getName()) != null) {
					// Get the set value
					Object flagState = getValue(checkingFlag, flags.getProperty(checkingFlag
							.getName()));
					// And put it in the protected region
					region.setFlag(checkingFlag, flagState);
				}
			}
		}

	}

	public void saveFlagsToAllWorlds() {
		Iterator<World> itr = plugin.getServer().getWorlds().iterator();

		while (itr.hasNext()) {
			saveFlagsToWorld(itr.next());
		}
	}

	public void saveFlagsToWorld(World world) {
		YAMLProcessor worldConfig = new YAMLProcessor(new File(wgPlugin.getDataFolder(), "worlds/"
				+ world.getName() + "/cuztomFlagz.yml"), true, YAMLFormat.EXTENDED);
		RegionManager regionManager = wgPlugin.getRegionManager(world);

		if (regionManager == null) {
			return;
		}

		// This list replaces the whole "regions" property, so the file holds only what the live
		// regions carry at save time.
		ArrayList<Object> savingRegionlist = new ArrayList<Object>();
		ArrayList<ProtectedRegion> regions = new ArrayList<ProtectedRegion>(regionManager
				.getRegions().values());

		// For every region in the world
		for (int i = 0; i < regions.size(); i++) {
			// Create a map for the region nodes
			HashMap<String, Object> regionMapping = new HashMap<String, Object>();
			// and another for the flags
			HashMap<String, Object> flagMapping = new HashMap<String, Object>();
			// Current protected region
			ProtectedRegion region = regions.get(i);

			// Only save the region if it has custom flags set
			boolean hasFlag = false;

			// For every registered flag
			for (int flagIndex = 0; flagIndex < FlagManager.getCustomFlags().size(); flagIndex++) {
				// Get it
				Flag checkingFlag = FlagManager.getCustomFlags().get(flagIndex);
				// If it is set
				if (region.getFlags().containsKey(checkingFlag)) {
					// get it's value
					Object flagValue = region.getFlags().get(checkingFlag).toString();
					// and put it on the key/value tables
					flagMapping.put(checkingFlag.getName(), flagValue);

					hasFlag = true;
				}
			}
			// Store the region id under 'region'
			regionMapping.put("region", region.getId());
			// add a flag map to the region
			regionMapping.put("flags", flagMapping);
			// if the region has flags
			if (hasFlag) {
				// Regions with no custom flag set are left out of the file entirely.
				savingRegionlist.add(regionMapping);
			}
		}
		// Add the created Region List to the world config
		worldConfig.setProperty("regions", savingRegionlist);
		// Save the world config
		worldConfig.save();
	}

	private Object getValue(Flag flag, Object value) {
		if (flag instanceof StateFlag) {
			// Only StateFlag values are converted. The stored text must be a State constant name
			// exactly as written by toString on save, such as "ALLOW"; otherwise valueOf throws
			// IllegalArgumentException. Any other flag type yields null, which is then set on the
			// region.
			return StateFlag.State.valueOf((String) value);
		}
		return null;
	}

	/**
	 * Returns null for names that are not registered.
	 */
	public Flag getFlagFromName(String name) {
		if (FlagManager.customFlags.containsKey(name))
			return FlagManager.customFlags.get(name);
		return null;
	}
}

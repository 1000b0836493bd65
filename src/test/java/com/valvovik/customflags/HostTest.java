/*
 * Builds a fresh host for each test. The fields are created anew for every test instance, and
 * startHost points the static Bukkit server at that instance's CraftServer, then registers the
 * world, alice and a WorldGuard that holds town. The plugin itself is left to enable(), so
 * subclasses can change the host before it starts.
 */
package com.valvovik.customflags;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_6_R3.CraftServer;
import org.bukkit.craftbukkit.v1_6_R3.entity.CraftPlayer;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.yaml.snakeyaml.Yaml;

/**
 * Plays the host for the tests: a server with one world and player "alice" standing in region
 * "town", WorldGuard registered under its name, and the plugin created from plugin.yml's main.
 */
public abstract class HostTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	protected CraftServer server = new CraftServer();
	protected World world = () -> "world";
	protected Location inside = new Location(world, 5, 5, 5);
	protected Location outside = new Location(world, 50, 50, 50);
	protected CraftPlayer player = new CraftPlayer("alice", inside);
	/**
	 * Town spans 0 to 10 on each axis, so inside at (5, 5, 5) lies in it and outside at (50, 50,
	 * 50) does not.
	 */
	protected ProtectedRegion town = new ProtectedRegion("town", 0, 0, 0, 10, 10, 10);
	protected WorldGuardPlugin worldGuard;
	protected CDWorldGuardFlags plugin;

	@Before
	public void startHost() {
		Bukkit.setServer(server);
		server.worlds.add(world);
		server.players.add(player);
		worldGuard = new WorldGuardPlugin(folder.getRoot());
		worldGuard.getRegionManager(world).addRegion(town);
		server.getPluginManager().addPlugin("WorldGuard", worldGuard);
	}

	/**
	 * Each call builds a new plugin instance from plugin.yml's main and enables it, so a test can
	 * disable it and call this again to load from the saved file.
	 */
	protected void enable() throws Exception {
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		plugin = (CDWorldGuardFlags) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		server.getPluginManager().enablePlugin(plugin);
	}
}

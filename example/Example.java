// The start: plays the host's part through the stand-ins under stubs/. A server with one world and
// player "alice", WorldGuard with region "town" and a __global__ region, the plugin that plugin.yml
// names loaded and enabled, a few events, a world save, the plugin disabled, and what came of each.

import com.ferullogaming.craftingdead.util.BukkitUtils;
import com.mewin.WGRegionEvents.events.RegionEnterEvent;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.flags.DefaultFlag;
import com.sk89q.worldguard.protection.flags.Flag;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_6_R3.CraftServer;
import org.bukkit.craftbukkit.v1_6_R3.entity.CraftPlayer;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.world.WorldSaveEvent;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Example {

	/**
	 * Runs the whole scene in one pass, and the order matters: WorldGuard, its regions and its
	 * data folder are registered before enablePlugin, because the plugin looks WorldGuard up when
	 * enabled and, as CDWorldGuardFlagsTest shows, disables itself when it is missing; flags are
	 * set only after enabling, once the custom flags exist in DefaultFlag's list.
	 */
	public static void main(String[] args) throws Exception {
		CraftServer server = new CraftServer();
		Bukkit.setServer(server);
		World world = () -> "world";
		server.worlds.add(world);
		CraftPlayer player = new CraftPlayer("alice", new Location(world, 50, 64, 50));
		server.players.add(player);
		SimplePluginManager plugins = server.getPluginManager();

		// A temporary folder serves as WorldGuard's data folder, so the flag file the plugin saves
		// ends up under it at worlds/world/cuztomFlagz.yml, which is read back at the end.
		File dataFolder = Files.createTempDirectory("WorldGuard").toFile();
		WorldGuardPlugin worldGuard = new WorldGuardPlugin(dataFolder);
		// Town spans x and z 0 to 20 and y 0 to 128, so alice at (50, 64, 50) starts outside it
		// and at (10, 64, 10) is inside.
		ProtectedRegion town = new ProtectedRegion("town", 0, 0, 0, 20, 128, 20);
		// Given no corners, __global__ contains no point and is never among the regions at a
		// location; the warp-back flag set on it later applies to players who stand in no region,
		// as EventListenerTest shows.
		ProtectedRegion global = new ProtectedRegion("__global__");
		worldGuard.getRegionManager(world).addRegion(town);
		worldGuard.getRegionManager(world).addRegion(global);
		plugins.addPlugin("WorldGuard", worldGuard);

		Map<String, Object> description = new Yaml().load(Example.class.getResourceAsStream("/plugin.yml"));
		// The plugin class comes from the main key of plugin.yml and is built through its
		// no-argument constructor, as the host would do.
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugins.enablePlugin(plugin);

		List<String> known = new ArrayList<String>();
		// Listed after enabling, the names include the custom flags that the plugin appended to
		// WorldGuard's own.
		for (Flag<?> flag : DefaultFlag.getFlags()) {
			known.add(flag.getName());
		}
		System.out.println("Flags WorldGuard knows: " + known);

		// As WorldGuard's region flag command would: /region flag <region> <flag> <value>
		flag(town, "cd-build", "allow");
		flag(town, "can-take-bullet-damage", "deny");
		flag(global, "cd-warp-back-map", "allow");

		// Alice still stands outside town here, so this move is handled with the player in no
		// region.
		plugins.callEvent(new PlayerMoveEvent(player));
		player.location = new Location(world, 10, 64, 10);
		plugins.callEvent(new RegionEnterEvent(town, player));
		plugins.callEvent(new PlayerMoveEvent(player));
		// With cd-build at ALLOW in town and alice inside, the place and break events below are
		// the ones the listener may cancel.
		BlockPlaceEvent place = new BlockPlaceEvent(player);
		plugins.callEvent(place);
		BlockBreakEvent breaking = new BlockBreakEvent(() -> 1, player);
		plugins.callEvent(breaking);
		// A world save makes the plugin write the regions that hold custom flags to its flag file;
		// disabling writes the file as well.
		plugins.callEvent(new WorldSaveEvent());
		plugins.disablePlugin(plugin);

		System.out.println("Block place in town cancelled: " + place.isCancelled());
		System.out.println("Block break in town cancelled: " + breaking.isCancelled());
		System.out.println("Settings in the mod: view tags " + BukkitUtils.canViewPlayerTag + ", bullet damage "
				+ BukkitUtils.canTakeBulletDamage + ", blood damage " + BukkitUtils.canTakeBloodDamage
				+ ", infection damage " + BukkitUtils.canTakeInfectionDamage + ", grenades " + BukkitUtils.canThrowGrenades);
		for (Map.Entry<CommandSender, String> command : server.commands) {
			System.out.println("Command dispatched as " + command.getKey().getName() + ": " + command.getValue());
		}
		File saved = new File(dataFolder, "worlds/world/cuztomFlagz.yml");
		System.out.println("Saved " + saved + ":\n" + new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
	}

	/**
	 * Finds the flag by name among DefaultFlag's flags, so custom names resolve only after
	 * enabling and an unknown name sets nothing. The value is upper-cased, so "allow" becomes
	 * ALLOW, and any word that is not a State makes valueOf throw IllegalArgumentException.
	 */
	private static void flag(ProtectedRegion region, String name, String value) {
		for (Flag<?> flag : DefaultFlag.getFlags()) {
			if (flag.getName().equals(name)) {
				region.setFlag((StateFlag) flag, StateFlag.State.valueOf(value.toUpperCase()));
			}
		}
	}
}

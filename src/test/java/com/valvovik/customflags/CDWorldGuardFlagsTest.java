/*
 * Tests the plugin's startup and its flag file against the host that HostTest builds. Enabling
 * appends the custom flags to WorldGuard's list, and when WorldGuard is missing the plugin logs
 * and disables itself, adding nothing. A world save writes only regions that carry custom flags, a
 * disable also saves, and enabling again reads the values back. Every test calls enable() itself,
 * so that it can first arrange regions, the file or WorldGuard's absence.
 */
package com.valvovik.customflags;

import static com.sk89q.worldguard.protection.flags.StateFlag.State.ALLOW;
import static com.sk89q.worldguard.protection.flags.StateFlag.State.DENY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sk89q.worldguard.protection.flags.DefaultFlag;
import com.sk89q.worldguard.protection.flags.Flag;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.world.WorldSaveEvent;
import org.junit.Test;

/**
 * Enable with and without WorldGuard, saving and loading flag values, and finding flags by name.
 */
public class CDWorldGuardFlagsTest extends HostTest {

	/**
	 * The rule's folder is also WorldGuard's data folder in HostTest, so this is where the
	 * plugin's saves land.
	 */
	private File flagFile() {
		return new File(folder.getRoot(), "worlds/world/cuztomFlagz.yml");
	}

	@Test
	public void enableAppendsTheCustomFlagsToWorldGuardsList() throws Exception {
		// Taking the count first lets the check look only at what this enable appended, whatever
		// the static list already held.
		int before = DefaultFlag.getFlags().length;
		enable();

		List<String> names = new ArrayList<String>();
		for (Flag<?> flag : DefaultFlag.getFlags()) {
			names.add(flag.getName());
		}
		assertTrue(plugin.isEnabled());
		// The first entry is still WorldGuard's own "build", so the custom flags are added after
		// the existing ones rather than replacing them.
		assertEquals("build", names.get(0));
		assertEquals(Arrays.asList("can-break-legs", "can-waterlevels-update", "can-view-tags", "can-take-bullet-damage",
				"can-take-blood-damage", "can-take-infection-damage", "can-throw-grenade", "cd-build", "cd-warp-spawn",
				"cd-warp-rspawn", "cd-warp-back-map"), names.subList(before, names.size()));
	}

	@Test
	public void enableWithoutWorldGuardDisablesThePlugin() throws Exception {
		final List<String> logged = new ArrayList<String>();
		Logger.getLogger("CDWorldGuardFlags").addHandler(new Handler() {
			public void publish(LogRecord record) {
				logged.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		// Registering null under WorldGuard's name makes the plugin's lookup of WorldGuard find
		// nothing.
		server.getPluginManager().addPlugin("WorldGuard", null);
		// Setting cd-build beforehand means a registered listener would cancel the place below, so
		// an uncancelled event shows that no listener was registered.
		town.setFlag(CDWorldGuardFlags.CD_BUILD, ALLOW);
		int before = DefaultFlag.getFlags().length;
		enable();

		BlockPlaceEvent place = new BlockPlaceEvent(player);
		server.getPluginManager().callEvent(place);
		assertTrue(logged.contains("This plugin requires WorldGuard, disabling."));
		assertFalse(plugin.isEnabled());
		assertFalse(place.isCancelled());
		assertEquals(before, DefaultFlag.getFlags().length);
	}

	@Test
	public void worldSaveAndDisableWriteTheRegionsWithCustomFlags() throws Exception {
		// Field covers x 20 to 30 and y and z 0 to 10 and gets no custom flags, so it must not
		// appear in the file.
		worldGuard.getRegionManager(world).addRegion(new ProtectedRegion("field", 20, 0, 0, 30, 10, 10));
		enable();
		town.setFlag(CDWorldGuardFlags.CD_BUILD, ALLOW);
		town.setFlag(CDWorldGuardFlags.CAN_USER_TAKE_BULLET_DAMAGE, DENY);
		server.getPluginManager().callEvent(new WorldSaveEvent());

		String saved = new String(Files.readAllBytes(flagFile().toPath()), StandardCharsets.UTF_8);
		// Passing the file's text as the message prints it when the check fails.
		assertTrue(saved, saved.contains("region: town") && saved.contains("cd-build: ALLOW") && saved.contains("can-take-bullet-damage: DENY"));
		assertFalse(saved, saved.contains("field"));

		// Because this flag is set after the save, it can only reach the file through the save
		// that disable performs.
		town.setFlag(CDWorldGuardFlags.WARP_SPAWN, ALLOW);
		server.getPluginManager().disablePlugin(plugin);
		// Clearing the flags in memory means the values checked below can only have come from the
		// file.
		town.getFlags().clear();
		enable();
		assertEquals(ALLOW, town.getFlag(CDWorldGuardFlags.CD_BUILD));
		assertEquals(DENY, town.getFlag(CDWorldGuardFlags.CAN_USER_TAKE_BULLET_DAMAGE));
		assertEquals(ALLOW, town.getFlag(CDWorldGuardFlags.WARP_SPAWN));
	}

	@Test
	public void loadSkipsEntriesOfRegionsThatAreGone() throws Exception {
		flagFile().getParentFile().mkdirs();
		// The region "gone" is not in the manager, so loading must skip its entry without failing
		// and still apply town's entry.
		Files.write(flagFile().toPath(), ("regions:\n- region: gone\n  flags: {cd-build: ALLOW}\n"
				+ "- region: town\n  flags: {can-throw-grenade: DENY}\n").getBytes(StandardCharsets.UTF_8));
		enable();

		assertEquals(DENY, town.getFlag(CDWorldGuardFlags.CAN_USER_THROW_GRENADE));
	}

	@Test
	public void customFlagsAreFoundByName() throws Exception {
		enable();

		assertSame(CDWorldGuardFlags.CD_BUILD, plugin.dataHandler.getFlagFromName("cd-build"));
		// "build" is WorldGuard's own flag, so getting null shows the lookup searches only the
		// custom flags.
		assertNull(plugin.dataHandler.getFlagFromName("build"));
		assertTrue(new FlagManager().isFlagCustom("cd-warp-back-map"));
		assertFalse(new FlagManager().isFlagCustom("pvp"));
	}
}

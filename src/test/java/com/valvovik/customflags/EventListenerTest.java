/*
 * Tests each job of the listener by handing events to the plugin manager and then checking whether
 * they were cancelled, which commands the server recorded, or what ended up in the mod's
 * per-player maps. Alice starts inside town as a non-op. Most tests set a flag on town and compare
 * her there with other cases: outside, as op, another player, or a non-player entity. The move and
 * enter events also show that region settings are pushed to BukkitUtils and are reset to allowed
 * once she is in no region.
 */
package com.valvovik.customflags;

import static com.sk89q.worldguard.protection.flags.StateFlag.State.ALLOW;
import static com.sk89q.worldguard.protection.flags.StateFlag.State.DENY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ferullogaming.craftingdead.util.BukkitUtils;
import com.mewin.WGRegionEvents.events.RegionEnterEvent;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.minecraft.server.v1_6_R3.Item;
import net.minecraft.server.v1_6_R3.ItemBucket;

import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_6_R3.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.inventory.InventoryCreativeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Test;

/**
 * The listener's jobs, on events handed to the plugin manager after the plugin is enabled.
 */
public class EventListenerTest extends HostTest {

	@Before
	public void enablePlugin() throws Exception {
		enable();
	}

	/**
	 * Returns the same event after dispatch, so its cancelled state can be checked inline.
	 */
	private <T extends Event> T call(T event) {
		server.getPluginManager().callEvent(event);
		return event;
	}

	/**
	 * Builds a recorded command in the same form CraftServer stores, sent as alice, for comparing
	 * with server.commands.
	 */
	private Map.Entry<CommandSender, String> command(String line) {
		return new AbstractMap.SimpleEntry<CommandSender, String>(player, line);
	}

	@Test
	public void creativeInventoryIsRefusedToNonOpsWithTheRestriction() {
		// The restriction needs both the permission and non-op status: bob lacks the permission,
		// and op status lets alice through even with it.
		player.permissions.add("craftingdead.restrict.gm");
		assertTrue(call(new InventoryCreativeEvent(player)).isCancelled());
		assertFalse(call(new InventoryCreativeEvent(new CraftPlayer("bob", inside))).isCancelled());
		player.op = true;
		assertFalse(call(new InventoryCreativeEvent(player)).isCancelled());
	}

	@Test
	public void placingIsCancelledForNonOpsInCdBuildRegions() {
		town.setFlag(CDWorldGuardFlags.CD_BUILD, ALLOW);
		assertTrue(call(new BlockPlaceEvent(player)).isCancelled());
		player.location = outside;
		assertFalse(call(new BlockPlaceEvent(player)).isCancelled());
		player.location = inside;
		player.op = true;
		assertFalse(call(new BlockPlaceEvent(player)).isCancelled());
		player.op = false;
		// DENY lifts the lock, just as leaving the region or being op does above.
		town.setFlag(CDWorldGuardFlags.CD_BUILD, DENY);
		assertFalse(call(new BlockPlaceEvent(player)).isCancelled());
	}

	/**
	 * held is the item id in hand and block is the broken block's type id. cancelledBefore presets
	 * the event, so false on a pre-cancelled event shows that the listener undid the cancel.
	 */
	private boolean breakCancelled(int held, final int block, boolean cancelledBefore) {
		player.itemInHand = new ItemStack(held);
		BlockBreakEvent event = new BlockBreakEvent(() -> block, player);
		event.setCancelled(cancelledBefore);
		return call(event).isCancelled();
	}

	@Test
	public void breakingInCdBuildRegionsIsCancelledSaveForTheToolsOnTheirBlocks() {
		town.setFlag(CDWorldGuardFlags.CD_BUILD, ALLOW);
		// An empty hand on block 5, and item 9362 on block 1, stay cancelled; item 9370 on block
		// 17 and item 9367 on block 98 are let through.
		assertTrue(breakCancelled(0, 5, false));
		assertTrue(breakCancelled(9362, 1, false));
		assertFalse(breakCancelled(9370, 17, true));
		assertFalse(breakCancelled(9367, 98, true));
	}

	@Test
	public void hangingBreaksByNonOpPlayersAreCancelledInCdBuildRegions() {
		town.setFlag(CDWorldGuardFlags.CD_BUILD, ALLOW);
		assertTrue(call(new HangingBreakByEntityEvent(player)).isCancelled());
		// An entity that is not a player is not held to the build lock.
		assertFalse(call(new HangingBreakByEntityEvent(new Entity() {})).isCancelled());
	}

	@Test
	public void rightClickingABlockWithABucketIsCancelledInCdBuildRegions() {
		// Constructing these registers them in Item.byId, where the listener looks up what the
		// held id is; 325 becomes a bucket and 280 a plain item.
		new ItemBucket(325);
		new Item(280);
		town.setFlag(CDWorldGuardFlags.CD_BUILD, ALLOW);
		player.itemInHand = new ItemStack(325);
		assertTrue(call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK)).isCancelled());
		assertFalse(call(new PlayerInteractEvent(player, Action.LEFT_CLICK_BLOCK)).isCancelled());
		player.itemInHand = new ItemStack(280);
		// Only right-clicking a block while holding a bucket is refused; a left click, or a right
		// click with the plain item, passes.
		assertFalse(call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK)).isCancelled());
	}

	/**
	 * Alice's values in a fixed order: view tags, bullet damage, blood damage, infection damage,
	 * grenades.
	 */
	private List<Boolean> settings() {
		return Arrays.asList(BukkitUtils.canViewPlayerTag.get("alice"), BukkitUtils.canTakeBulletDamage.get("alice"),
				BukkitUtils.canTakeBloodDamage.get("alice"), BukkitUtils.canTakeInfectionDamage.get("alice"),
				BukkitUtils.canThrowGrenades.get("alice"));
	}

	@Test
	public void regionSettingsArePushedToTheModOnEnterAndOnEveryMove() {
		town.setFlag(CDWorldGuardFlags.CAN_USER_VIEW_TAGS, DENY);
		town.setFlag(CDWorldGuardFlags.CAN_USER_TAKE_BULLET_DAMAGE, ALLOW);
		town.setFlag(CDWorldGuardFlags.CAN_USER_TAKE_BLOOD_DAMAGE, DENY);
		town.setFlag(CDWorldGuardFlags.CAN_USER_THROW_GRENADE, DENY);
		town.setFlag(CDWorldGuardFlags.CAN_WATERLEVELS_UPDATE, DENY);
		town.setFlag(CDWorldGuardFlags.CAN_BREAK_LEGS, DENY);
		BukkitUtils.waterLevels.put("alice", 0);
		BukkitUtils.customPotions.put("alice", new HashSet<Integer>(Arrays.asList(31, 15, 2)));

		call(new RegionEnterEvent(town, player));
		// Each DENY maps to false, and infection damage, left unset, counts as true; entering also
		// removed potions 31 and 15, keeping only 2.
		assertEquals(Arrays.asList(false, true, false, true, false), settings());
		assertEquals(Collections.singleton(2), BukkitUtils.customPotions.get("alice"));
		call(new PlayerMoveEvent(player));
		// The level started at 0, so 40 is exactly what one move inside town added.
		assertEquals(40, (int) BukkitUtils.waterLevels.get("alice"));

		player.location = outside;
		call(new PlayerMoveEvent(player));
		// Once she stands in no region, every setting is pushed back to true.
		assertEquals(Arrays.asList(true, true, true, true, true), settings());
	}

	@Test
	public void warpFlagsMakeThePlayerRunTheirCommands() {
		town.setFlag(CDWorldGuardFlags.WARP_SPAWN, ALLOW);
		town.setFlag(CDWorldGuardFlags.WARP_RSPAWN, ALLOW);
		call(new RegionEnterEvent(town, player));

		// Both warp flags fire on entering, in the order warp spawn then rspawn, and are sent as
		// alice herself.
		assertEquals(Arrays.asList(command("warp spawn"), command("rspawn")), server.commands);
	}

	@Test
	public void nonOpsInNoRegionAreSentBackWhereTheGlobalRegionSaysSo() {
		// The global region is added only here. The first three moves (flag unset, then as op,
		// then inside town) must send nothing before the last one does.
		ProtectedRegion global = new ProtectedRegion("__global__");
		worldGuard.getRegionManager(world).addRegion(global);
		player.location = outside;
		call(new PlayerMoveEvent(player));
		global.setFlag(CDWorldGuardFlags.WARP_BACK_TO_MAP, ALLOW);
		player.op = true;
		call(new PlayerMoveEvent(player));
		player.op = false;
		player.location = inside;
		call(new PlayerMoveEvent(player));
		assertTrue(server.commands.isEmpty());

		player.location = outside;
		call(new PlayerMoveEvent(player));
		assertEquals(Collections.singletonList(command("warp spawn")), server.commands);
	}

	@Test
	public void bulletDamageIsRefusedOnlyInRegionsThatDenyIt() {
		// No flag means damage is allowed; DENY in town refuses it for alice only while she stands
		// there. Bob is not among the server's players, so he gets true. A world without a region
		// manager also gives true.
		assertTrue(Utils.canPlayerTakeBulletDamage("alice"));
		town.setFlag(CDWorldGuardFlags.CAN_USER_TAKE_BULLET_DAMAGE, DENY);
		assertFalse(Utils.canPlayerTakeBulletDamage("alice"));
		assertTrue(Utils.canPlayerTakeBulletDamage("bob"));
		player.location = outside;
		assertTrue(Utils.canPlayerTakeBulletDamage("alice"));
		player.location = inside;
		worldGuard.worldsWithoutRegions.add("world");
		assertTrue(Utils.canPlayerTakeBulletDamage("alice"));
	}
}

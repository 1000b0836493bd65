/*
 * Reacts to server events using the custom flags of the region a player stands in. Each world save
 * triggers a full flag save. For non-ops in regions whose cd-build flag is ALLOW, it cancels block
 * breaks and placements, hanging-entity removal and bucket right-clicks, with a few tool-and-block
 * exceptions on breaking. Region entry and every player move call updateRegionFlags, which resets
 * the player's settings in the external utility and re-applies the region's flags. A move outside
 * every region can also warp the player when the world's global region allows it.
 */
package com.valvovik.customflags;

import com.mewin.WGRegionEvents.events.RegionEnterEvent;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import net.minecraft.server.v1_6_R3.Item;
import net.minecraft.server.v1_6_R3.ItemBucket;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.inventory.InventoryCreativeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.world.WorldSaveEvent;
import org.bukkit.inventory.ItemStack;

public class EventListener implements Listener {

	private CDWorldGuardFlags plugin;

	public EventListener(CDWorldGuardFlags plugin) {
		this.plugin = plugin;
	}

	/**
	 * Fires for each world being saved, and each time calls saveFlagsToAllWorlds.
	 */
	@EventHandler
	public void onSaveCalled(WorldSaveEvent event) {
		// Save all flags
		plugin.dataHandler.saveFlagsToAllWorlds();
	}
	
	@EventHandler
	public void onCreativeInventory(InventoryCreativeEvent e) {
		// Players with this permission are blocked from creative-inventory actions unless they are
		// op; players without it are left alone.
		if (e.getWhoClicked().hasPermission("craftingdead.restrict.gm")) {
			if (e.getWhoClicked().isOp()) {
				return;
			}
			else {
				e.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void onItemRightClicked(PlayerInteractEvent e) {
		Player player = e.getPlayer();
		ProtectedRegion region = Utils.getRegionIn(player.getLocation());

		if (player.isOp()) return;

		if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if (region != null) {
				// Setting cd-build to ALLOW is what turns these restrictions on; an unset flag or
				// a DENY value leaves right-clicks alone.
				if (region.getFlag(CDWorldGuardFlags.CD_BUILD) != null && region.getFlag(CDWorldGuardFlags.CD_BUILD) == StateFlag.State.ALLOW) {
					// Item.byId is indexed by the held type id. An id with no registered Item
					// gives null, and instanceof is false on null, so only items whose class is
					// ItemBucket are stopped.
					if (player.getItemInHand() != null && Item.byId[player.getItemInHand().getTypeId()] instanceof ItemBucket) {
						e.setCancelled(true);
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onHangingBlockBroken(HangingBreakByEntityEvent e) {
		// Only player removers are checked; removal by any other entity goes ahead.
		if (e.getRemover() instanceof Player) {
			Player player = (Player) e.getRemover();
			ProtectedRegion region = Utils.getRegionIn(player.getLocation());

			if (player.isOp()) return;

			if (region != null) {
				if (region.getFlag(CDWorldGuardFlags.CD_BUILD) != null && region.getFlag(CDWorldGuardFlags.CD_BUILD) == StateFlag.State.ALLOW) {
					e.setCancelled(true);
				}
			}
		}
	}

	@EventHandler
	public void onBlockBreak(BlockBreakEvent e) {
		Player player = e.getPlayer();
		ProtectedRegion region = Utils.getRegionIn(player.getLocation());

		if (player.isOp()) return;

		if (region != null) {
			if (region.getFlag(CDWorldGuardFlags.CD_BUILD) != null && region.getFlag(CDWorldGuardFlags.CD_BUILD) == StateFlag.State.ALLOW) {
				ItemStack stack = player.getItemInHand();
				if (stack != null) {
					// Inside a cd-build ALLOW region, only two pairings may break: held 9362 or
					// 9370 on block 5 or 17, and held 9367 or 9375 on block 98 or 1. For example,
					// holding 9367 on block 1 un-cancels and returns, while holding 9367 on block
					// 5 falls through to the cancel below.
					if (stack.getTypeId() == 9362 || stack.getTypeId() == 9370) {
						if (e.getBlock().getTypeId() == 5 || e.getBlock().getTypeId() == 17) {
							e.setCancelled(false);
							return;
						}
					}
					else if (stack.getTypeId() == 9367 || stack.getTypeId() == 9375) {
						if (e.getBlock().getTypeId() == 98 || e.getBlock().getTypeId() == 1) {
							e.setCancelled(false);
							return;
						}
					}
				}

				e.setCancelled(true);
			}
		}
	}

	@EventHandler
	public void onBlockPlaced(BlockPlaceEvent e) {
		Player player = e.getPlayer();
		ProtectedRegion region = Utils.getRegionIn(player.getLocation());

		if (player.isOp()) return;

		if (region != null) {
			if (region.getFlag(CDWorldGuardFlags.CD_BUILD) != null && region.getFlag(CDWorldGuardFlags.CD_BUILD) == StateFlag.State.ALLOW) {
				e.setCancelled(true);
				return;
			}
		}
	}

	@EventHandler
	public void onRegionEnter(RegionEnterEvent e) {
		updateRegionFlags(e.getRegion(), e.getPlayer().getName());
	}

	@EventHandler
	public void onPlayerMoved(PlayerMoveEvent e) {
		ProtectedRegion region = Utils.getRegionIn(e.getPlayer().getLocation());

		// This runs on every move event, so the reset-and-apply pass, and any warp or water change
		// it makes, repeats for each move inside a flagged region.
		updateRegionFlags(region, e.getPlayer().getName());

		// The global-region warp applies only when the player is in no region at all and is not
		// op.
		if (region != null) return;
		
		if (e.getPlayer().isOp()) return;
		
		// Only auto warps player if this flag is on the global region
		RegionManager rgmanager = CDWorldGuardFlags.wgPlugin.getRegionManager(e.getPlayer().getLocation().getWorld());

		// __global__ is WorldGuard's id for the world-wide region; a world without a region
		// manager or without that region never warps.
		if (rgmanager != null && rgmanager.getRegions().get("__global__") != null) {
			ProtectedRegion globalRegion = rgmanager.getRegions().get("__global__");

			if (globalRegion.getFlag(CDWorldGuardFlags.WARP_BACK_TO_MAP) != null && globalRegion.getFlag(CDWorldGuardFlags.WARP_BACK_TO_MAP) == StateFlag.State.ALLOW) {
				// Warp back to spawn
				Bukkit.getServer().dispatchCommand(e.getPlayer(), "warp spawn");
			}
		}
	}

	/**
	 * First resets the five per-player settings to true, so that leaving a DENY region restores
	 * them. It then sets false for each flag the region explicitly DENYs; with a null region, only
	 * the reset happens. Warp flags act on ALLOW, all others on DENY.
	 */
	public void updateRegionFlags(ProtectedRegion region, String username) {
		// Set all generic values back to their default values.
		Utils.setPlayersUsernameViewable(username, true);
		Utils.setPlayerCanTakeBulletDamage(username, true);
		Utils.setPlayerCanTakeBloodDamage(username, true);
		Utils.setPlayerCanTakeInfectionDamage(username, true);
		Utils.setPlayerCanThrowGrenades(username, true);
		
		if (region != null) {

			// Warps
			if (region.getFlag(CDWorldGuardFlags.WARP_SPAWN) != null && region.getFlag(CDWorldGuardFlags.WARP_SPAWN) == StateFlag.State.ALLOW) {
				Bukkit.getPlayer(username).performCommand("warp spawn");
			}

			if (region.getFlag(CDWorldGuardFlags.WARP_RSPAWN) != null && region.getFlag(CDWorldGuardFlags.WARP_RSPAWN) == StateFlag.State.ALLOW) {
				Bukkit.getPlayer(username).performCommand("rspawn");
			}

			if (region.getFlag(CDWorldGuardFlags.CAN_WATERLEVELS_UPDATE) != null && (region.getFlag(CDWorldGuardFlags.CAN_WATERLEVELS_UPDATE) == StateFlag.State.DENY)) {
				// A DENY on can-waterlevels-update raises the player's water level by 20 on each
				// call.
				Utils.increaseWaterLevels(username, 20);
			}
			
			if (region.getFlag(CDWorldGuardFlags.CAN_USER_VIEW_TAGS) != null && (region.getFlag(CDWorldGuardFlags.CAN_USER_VIEW_TAGS) == StateFlag.State.DENY)) {
				Utils.setPlayersUsernameViewable(username, false);
			}
			
			if (region.getFlag(CDWorldGuardFlags.CAN_USER_TAKE_BULLET_DAMAGE) != null && (region.getFlag(CDWorldGuardFlags.CAN_USER_TAKE_BULLET_DAMAGE) == StateFlag.State.DENY)) {
				Utils.setPlayerCanTakeBulletDamage(username, false);
			}
			
			if (region.getFlag(CDWorldGuardFlags.CAN_USER_TAKE_BLOOD_DAMAGE) != null && (region.getFlag(CDWorldGuardFlags.CAN_USER_TAKE_BLOOD_DAMAGE) == StateFlag.State.DENY)) {
				Utils.setPlayerCanTakeBloodDamage(username, false);
			}
			
			if (region.getFlag(CDWorldGuardFlags.CAN_USER_TAKE_INFECTION_DAMAGE) != null && (region.getFlag(CDWorldGuardFlags.CAN_USER_TAKE_INFECTION_DAMAGE) == StateFlag.State.DENY)) {
				Utils.setPlayerCanTakeInfectionDamage(username, false);
			}
			
			if (region.getFlag(CDWorldGuardFlags.CAN_USER_THROW_GRENADE) != null && (region.getFlag(CDWorldGuardFlags.CAN_USER_THROW_GRENADE) == StateFlag.State.DENY)) {
				Utils.setPlayerCanThrowGrenades(username, false);
			}
			
			// Break legs
			if (region.getFlag(CDWorldGuardFlags.CAN_BREAK_LEGS) != null && (region.getFlag(CDWorldGuardFlags.CAN_BREAK_LEGS) == StateFlag.State.DENY)) {
				// Potion ids 31 and 15 are removed when can-break-legs is DENY; removePotion
				// already catches its own failures.
				try {
					Utils.removePotion(username, 31);
					Utils.removePotion(username, 15);
				}
				catch (Exception e) {}
			}
		}
	}
}

/*
 * Defines eleven custom WorldGuard state flags, adds them to WorldGuard's flag list at startup,
 * and keeps their per-region values through a YAML data handler. onEnable must find WorldGuard
 * first. It then builds the handler, registers EventListener, injects every flag through
 * FlagManager, and only then loads the stored values. The static wgPlugin is shared with
 * EventListener and Utils for region lookups, and onDisable saves the values back.
 */
package com.valvovik.customflags;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.flags.StateFlag;

import java.util.logging.Level;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class CDWorldGuardFlags extends JavaPlugin {

	/**
	 * The boolean is each flag's default state, but EventListener only acts on a region's
	 * explicitly set value: an unset flag reads null, and every check tests for null first.
	 */
	public static final StateFlag CAN_BREAK_LEGS = new StateFlag("can-break-legs", true);
	public static final StateFlag CAN_WATERLEVELS_UPDATE = new StateFlag("can-waterlevels-update", true);

	public static final StateFlag CAN_USER_VIEW_TAGS = new StateFlag("can-view-tags", true);
	public static final StateFlag CAN_USER_TAKE_BULLET_DAMAGE = new StateFlag("can-take-bullet-damage", true);
	public static final StateFlag CAN_USER_TAKE_BLOOD_DAMAGE = new StateFlag("can-take-blood-damage", true);
	public static final StateFlag CAN_USER_TAKE_INFECTION_DAMAGE = new StateFlag("can-take-infection-damage", true);

	public static final StateFlag CAN_USER_THROW_GRENADE = new StateFlag("can-throw-grenade", true);

	// Helps with item placed flag
	public static final StateFlag CD_BUILD = new StateFlag("cd-build", false);

	// Warping support (create user warps if you want to use these) 
	public static final StateFlag WARP_SPAWN = new StateFlag("cd-warp-spawn", false);
	public static final StateFlag WARP_RSPAWN = new StateFlag("cd-warp-rspawn", false);
	public static final StateFlag WARP_BACK_TO_MAP = new StateFlag("cd-warp-back-map", false);
	
	/**
	 * Set once in onEnable and read statically by Utils.getRegionIn and onPlayerMoved; it stays
	 * null when WorldGuard is missing.
	 */
	public static WorldGuardPlugin wgPlugin;
	public YAMLDataHandler dataHandler;

	@Override
	public void onEnable() {
		wgPlugin = getWorldGuard();

		if (wgPlugin == null) {
			getLogger().warning("This plugin requires WorldGuard, disabling.");
			getServer().getPluginManager().disablePlugin(this);
			return;
		}
		
		dataHandler = new YAMLDataHandler(this, wgPlugin);

		getServer().getPluginManager().registerEvents(new EventListener(this), this);

		// This creates or modifies WorldeGuard flags
		try {
			FlagManager.injectFlag(CDWorldGuardFlags.CAN_BREAK_LEGS);
			FlagManager.injectFlag(CDWorldGuardFlags.CAN_WATERLEVELS_UPDATE);
			FlagManager.injectFlag(CDWorldGuardFlags.CAN_USER_VIEW_TAGS);
			FlagManager.injectFlag(CDWorldGuardFlags.CAN_USER_TAKE_BULLET_DAMAGE);
			FlagManager.injectFlag(CDWorldGuardFlags.CAN_USER_TAKE_BLOOD_DAMAGE);
			FlagManager.injectFlag(CDWorldGuardFlags.CAN_USER_TAKE_INFECTION_DAMAGE);
			
			FlagManager.injectFlag(CDWorldGuardFlags.CAN_USER_THROW_GRENADE);
			
			FlagManager.injectFlag(CDWorldGuardFlags.CD_BUILD);
			
			FlagManager.injectFlag(CDWorldGuardFlags.WARP_SPAWN);
			FlagManager.injectFlag(CDWorldGuardFlags.WARP_RSPAWN);
			FlagManager.injectFlag(CDWorldGuardFlags.WARP_BACK_TO_MAP);
			
			// By now each injectFlag call has already grown flagsList by one; this pass rewrites
			// the list and prints an error if any entry is null.
			FlagManager.injectFlags();
		}
		catch (Exception ex) {
			getLogger().log(Level.SEVERE, "", ex);
		}
		
		// Runs after injection, so the custom flags are already in WorldGuard's list when the
		// stored values are loaded.
		dataHandler.loadFlagsIntoAllWorlds();
	}
	
	@Override
	public void onDisable() {
		// Saves flag values on shutdown. The listener also triggers this save on every world save
		// while running. Without WorldGuard, onEnable disabled the plugin before making the handler.
		if (dataHandler != null) dataHandler.saveFlagsToAllWorlds();
	}

	/**
	 * Returns null both when no plugin is registered as WorldGuard and when one is but isn't a
	 * WorldGuardPlugin; onEnable treats either case as missing.
	 */
	private WorldGuardPlugin getWorldGuard() {
		Plugin plugin = getServer().getPluginManager().getPlugin("WorldGuard");

		// WorldGuard may not be loaded
		if (plugin == null || !(plugin instanceof WorldGuardPlugin)) {
			return null; 
		}

		return (WorldGuardPlugin) plugin;
	}
}

// Stand-in for WGRegionEvents' RegionEnterEvent: a player walks into a region.
package com.mewin.WGRegionEvents.events;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class RegionEnterEvent extends Event {
	private final ProtectedRegion region;
	private final Player player;

	public RegionEnterEvent(ProtectedRegion region, Player player) {
		this.region = region;
		this.player = player;
	}

	public ProtectedRegion getRegion() {
		return region;
	}

	public Player getPlayer() {
		return player;
	}
}

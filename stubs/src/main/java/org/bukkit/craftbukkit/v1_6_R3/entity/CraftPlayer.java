// Stand-in for a player on the server (CraftBukkit's CraftPlayer).
package org.bukkit.craftbukkit.v1_6_R3.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class CraftPlayer implements Player {
	private final String name;
	public Location location;
	public ItemStack itemInHand = new ItemStack(0);
	public boolean op;
	public final Set<String> permissions = new HashSet<String>();

	public CraftPlayer(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public Location getLocation() {
		return location;
	}

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	/**
	 * Only the permissions set counts; unlike Bukkit, being op grants no permission by default.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public boolean isOp() {
		return op;
	}

	public boolean performCommand(String command) {
		return Bukkit.getServer().dispatchCommand(this, command);
	}
}

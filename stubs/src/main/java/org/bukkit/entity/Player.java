// Stand-in for Bukkit's Player interface; CraftPlayer implements it.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public interface Player extends HumanEntity, CommandSender {
	Location getLocation();

	ItemStack getItemInHand();

	boolean performCommand(String command);
}

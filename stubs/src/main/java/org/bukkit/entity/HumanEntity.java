// Stand-in for Bukkit's HumanEntity interface.
package org.bukkit.entity;

public interface HumanEntity extends Entity {
	boolean hasPermission(String name);

	boolean isOp();
}

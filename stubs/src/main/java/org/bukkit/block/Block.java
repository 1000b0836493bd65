// Stand-in for Bukkit's Block interface.
package org.bukkit.block;

public interface Block {
	int getTypeId();
}

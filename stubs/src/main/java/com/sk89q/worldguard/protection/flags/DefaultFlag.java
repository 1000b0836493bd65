// Stand-in for WorldGuard's DefaultFlag: the list of flags that WorldGuard knows by name, holding a
// few of its own.
package com.sk89q.worldguard.protection.flags;

public final class DefaultFlag {
	public static final Flag<?>[] flagsList = new Flag<?>[] { new StateFlag("build", true), new StateFlag("pvp", true) };

	public static Flag<?>[] getFlags() {
		return flagsList;
	}
}

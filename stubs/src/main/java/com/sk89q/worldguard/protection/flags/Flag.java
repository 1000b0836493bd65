// Stand-in for WorldGuard's Flag: a named region flag holding values of type T.
package com.sk89q.worldguard.protection.flags;

public abstract class Flag<T> {
	private final String name;

	public Flag(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}

/*
 * Adds custom flags to WorldGuard by replacing the static DefaultFlag.flagsList array through
 * reflection. injectFlag records each flag by name in customFlags and appends it to the array at
 * once. injectFlags then prints counts, rebuilds the array and checks that no entry is null.
 */
package com.valvovik.customflags;

import com.sk89q.worldguard.protection.flags.DefaultFlag;
import com.sk89q.worldguard.protection.flags.Flag;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

/*
 *
 * Allows custom flags to be managed and loaded in
 *
 */

public class FlagManager {

	/**
	 * Keyed by flag name, so a second flag with the same name replaces the map entry while
	 * injectFlag still appends it to the array again.
	 */
	public static HashMap<String, Flag<?>> customFlags = new HashMap<String, Flag<?>>();

	public static void injectFlag(Flag<?> flag) {
		try {
			customFlags.put(flag.getName(), flag);
			
			Field flagField = DefaultFlag.class.getField("flagsList");
			
			// Copies the current list into an array one slot longer and puts the new flag last, so
			// eleven calls grow it by eleven.
			Flag<?>[] flags = new Flag<?>[DefaultFlag.flagsList.length + 1];
			System.arraycopy(DefaultFlag.flagsList, 0, flags, 0, DefaultFlag.flagsList.length);
			flags[DefaultFlag.flagsList.length] = flag;
			
			ClassHacker.setStaticValue(flagField, flags);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void injectFlags() {
		System.out.println("=== INJECTING FLAGS ===");
		
		ArrayList<Flag<?>> customFlags = getCustomFlags();
		System.out.println("Custom Flags: " + customFlags.size());
		// After the injectFlag calls, the array already holds the custom flags, so subtracting
		// their count gives the earlier length: with eleven injected onto a list of N, this prints
		// N.
		System.out.println("Default Flags: " + (DefaultFlag.flagsList.length - customFlags.size()));
		
		// Clears only this local copy, not the static map, so the loop below appends nothing and
		// the array written back holds the current flagsList entries.
		customFlags.clear();

		try {
			Field flagField = DefaultFlag.class.getField("flagsList");

			Flag<?>[] flags = new Flag<?>[DefaultFlag.getFlags().length+customFlags.size()];
			System.arraycopy(DefaultFlag.flagsList, 0, flags, 0, DefaultFlag.flagsList.length);
			for (int i = 0; i < customFlags.size(); i++) {
				System.out.println("Injecting Flag: " + customFlags.get(i).getName());
				flags[DefaultFlag.flagsList.length+i] = customFlags.get(i);
			}

			ClassHacker.setStaticValue(flagField, flags);
			
			System.out.println("New Flags List: " + flags.length);
			ClassHacker.setStaticValue(flagField, flags);

			for (int i = 0; i < DefaultFlag.getFlags().length; i++) {
				Flag<?> flag = DefaultFlag.getFlags()[i];
				if (flag == null) {
					throw new RuntimeException("Flag[" + i + "] is null");
				}
			}

			System.out.println("Done. FLAGS INJECTED...");
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static boolean getFlagFromList(Flag flag) {
		for (int i = 0; i < DefaultFlag.getFlags().length; i++) {
			if (DefaultFlag.getFlags()[i] != null && DefaultFlag.getFlags()[i].getName().equals(flag.getName())) {
				return true;
			}
		}
		
		return false;
	}

	public boolean isFlagCustom(String flagName) {
		return customFlags.containsKey(flagName);
	}

	public static ArrayList<Flag<?>> getCustomFlags() {
		return new ArrayList<Flag<?>>(customFlags.values());
	}
}

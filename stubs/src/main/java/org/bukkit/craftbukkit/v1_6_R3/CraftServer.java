// Stand-in for the server (CraftBukkit's CraftServer): its worlds, online players, plugins, and
// each dispatched command with its sender, in order.
package org.bukkit.craftbukkit.v1_6_R3;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.SimplePluginManager;

public class CraftServer implements Server {
	public final List<World> worlds = new ArrayList<World>();
	public final List<Player> players = new ArrayList<Player>();
	public final List<Map.Entry<CommandSender, String>> commands = new ArrayList<Map.Entry<CommandSender, String>>();
	private final SimplePluginManager pluginManager = new SimplePluginManager();

	public List<World> getWorlds() {
		return worlds;
	}

	public SimplePluginManager getPluginManager() {
		return pluginManager;
	}

	public Player getPlayer(String name) {
		for (Player player : players) {
			if (player.getName().equals(name)) {
				return player;
			}
		}
		return null;
	}

	/**
	 * Records the command and always returns true; CraftBukkit runs it and returns false when no
	 * such command exists.
	 */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		commands.add(new AbstractMap.SimpleEntry<CommandSender, String>(sender, commandLine));
		return true;
	}
}

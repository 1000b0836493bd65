// Stand-in for Bukkit's Server interface; CraftServer implements it.
package org.bukkit;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {
	List<World> getWorlds();

	PluginManager getPluginManager();

	Player getPlayer(String name);

	boolean dispatchCommand(CommandSender sender, String commandLine);
}

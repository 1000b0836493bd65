// Stand-in for Bukkit's WorldSaveEvent.
package org.bukkit.event.world;

import org.bukkit.event.Event;

public class WorldSaveEvent extends Event {
}

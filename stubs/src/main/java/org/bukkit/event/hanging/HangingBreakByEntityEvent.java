// Stand-in for Bukkit's HangingBreakByEntityEvent.
package org.bukkit.event.hanging;

import org.bukkit.entity.Entity;
import org.bukkit.event.CancellableEvent;

/**
 * Keeps no hanging entity, only remover.
 */
public class HangingBreakByEntityEvent extends CancellableEvent {
	private final Entity remover;

	public HangingBreakByEntityEvent(Entity remover) {
		this.remover = remover;
	}

	public Entity getRemover() {
		return remover;
	}
}

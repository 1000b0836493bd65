// Stand-in for Bukkit's InventoryCreativeEvent.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.CancellableEvent;

/**
 * Only the clicker; no slot, item.
 */
public class InventoryCreativeEvent extends CancellableEvent {
	private final HumanEntity whoClicked;

	public InventoryCreativeEvent(HumanEntity whoClicked) {
		this.whoClicked = whoClicked;
	}

	public HumanEntity getWhoClicked() {
		return whoClicked;
	}
}

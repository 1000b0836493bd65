// Stand-in for Minecraft's Item (CraftBukkit 1.6.4 NMS): every item by its id.
package net.minecraft.server.v1_6_R3;

public class Item {
	public static final Item[] byId = new Item[32000];

	public Item(int id) {
		byId[id] = this;
	}
}

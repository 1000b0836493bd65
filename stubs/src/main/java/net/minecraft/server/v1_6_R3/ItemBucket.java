// Stand-in for Minecraft's ItemBucket (CraftBukkit 1.6.4 NMS).
package net.minecraft.server.v1_6_R3;

public class ItemBucket extends Item {
	public ItemBucket(int id) {
		super(id);
	}
}

// Stand-in for Minecraft's MapItemSavedData.
package net.minecraft.world.level.saveddata.maps;

public class MapItemSavedData {

    public final int centerX;
    public final int centerZ;
    public final byte scale;

    /**
     * Public here; Minecraft's constructor is private and reached through factory methods.
     */
    public MapItemSavedData(int centerX, int centerZ, byte scale) {
        this.centerX = centerX;
        this.centerZ = centerZ;
        this.scale = scale;
    }
}

// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public class Level {

    public final Map<MapId, MapItemSavedData> maps = new HashMap<>();

    /**
     * Always the overworld here; Minecraft's Level returns its own dimension.
     */
    public ResourceKey<Level> dimension() {
        return new ResourceKey<>("minecraft:overworld");
    }
}

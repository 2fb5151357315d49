// Stand-in for the atlas mod's MapDataHolder.
package pepjebs.mapatlases.utils;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

import pepjebs.mapatlases.map_collection.MapGridKey;

public class MapDataHolder {

    public final MapId id;
    public final MapItemSavedData data;

    private MapDataHolder(MapId id, MapItemSavedData data) {
        this.id = id;
        this.data = data;
    }

    public static MapDataHolder find(MapId id, MapType type, Level level) {
        MapItemSavedData data = level.maps.get(id);
        return data == null ? null : new MapDataHolder(id, data);
    }

    public MapGridKey makeKey() {
        return new MapGridKey(data.centerX, data.centerZ);
    }
}

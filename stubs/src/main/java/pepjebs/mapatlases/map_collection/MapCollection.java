// Stand-in for the atlas mod's MapCollection.
package pepjebs.mapatlases.map_collection;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapId;

import pepjebs.mapatlases.utils.MapDataHolder;
import pepjebs.mapatlases.utils.MapType;

public class MapCollection {

    protected final EnumMap<MapType, List<MapId>> ids;
    protected final Map<MapGridKey, MapDataHolder> maps = new HashMap<>();
    protected byte scale;

    public MapCollection(Map<MapType, List<MapId>> ids, Level level) {
        this.ids = copy(ids);
        initialize(level);
    }

    public void initialize(Level level) {
        maps.clear();
        ids.forEach((type, list) -> list.forEach(id -> {
            MapDataHolder found = MapDataHolder.find(id, type, level);
            // The first map resolved sets the scale.
            if (found != null && (maps.isEmpty() || found.data.scale == scale)) {
                scale = found.data.scale;
                maps.putIfAbsent(found.makeKey(), found);
            }
        }));
    }

    public Map<MapType, List<MapId>> getIdsCopy() {
        return copy(ids);
    }

    private static EnumMap<MapType, List<MapId>> copy(Map<MapType, List<MapId>> ids) {
        EnumMap<MapType, List<MapId>> copy = new EnumMap<>(MapType.class);
        ids.forEach((type, list) -> copy.put(type, new ArrayList<>(list)));
        return copy;
    }
}

// Stand-in for the atlas mod's main class.
package pepjebs.mapatlases;

import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;

import pepjebs.mapatlases.map_collection.MapCollection;

public class MapAtlasesMod {

    /**
     * Never registered anywhere, unlike the mod's registered component type.
     */
    private static final DataComponentType<MapCollection> COLLECTION = new DataComponentType<>();

    public static final Supplier<DataComponentType<MapCollection>> MAP_COLLECTION = () -> COLLECTION;
}

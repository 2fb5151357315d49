// Stand-in for the atlas mod's MapAtlasItem.
package pepjebs.mapatlases.item;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import pepjebs.mapatlases.MapAtlasesMod;
import pepjebs.mapatlases.map_collection.MapCollection;

public class MapAtlasItem {

    public static MapCollection getMaps(ItemStack stack, Level level) {
        MapCollection maps = stack.get(MapAtlasesMod.MAP_COLLECTION.get());
        maps.initialize(level);
        return maps;
    }
}

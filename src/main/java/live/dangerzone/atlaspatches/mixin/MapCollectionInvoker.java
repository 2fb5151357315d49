package live.dangerzone.atlaspatches.mixin;

import java.util.List;
import java.util.Map;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapId;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

import pepjebs.mapatlases.map_collection.MapCollection;
import pepjebs.mapatlases.utils.MapType;

/**
 * Invoker for MapCollection's constructor taking an ids map and a level, so the repair can build a
 * corrected {@link MapCollection}.
 */
@Mixin(MapCollection.class)
public interface MapCollectionInvoker {
    /**
     * Targets the constructor; the argument types must match MapCollection's (ids map, level)
     * constructor exactly or the invoker fails to apply.
     */
    @Invoker("<init>")
    static MapCollection atlaspatches$create(Map<MapType, List<MapId>> ids, Level level) {
        // Never executes; Mixin replaces the body with a call to the real constructor.
        throw new AssertionError();
    }
}

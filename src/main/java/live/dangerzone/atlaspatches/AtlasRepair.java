package live.dangerzone.atlaspatches;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import pepjebs.mapatlases.map_collection.MapCollection;

/**
 * Implemented on {@link MapCollection} by a mixin. {@code atlaspatches$repairAndAssign} drops the
 * entries found redundant during {@code initialize()}, stores the rebuilt collection on the given atlas
 * stack and returns it; when nothing is redundant the collection itself is returned unchanged.
 */
public interface AtlasRepair {
    /**
     * Returns the same instance when nothing was redundant, so callers can detect a repair by
     * reference comparison.
     */
    MapCollection atlaspatches$repairAndAssign(ItemStack atlas, Level level);
}

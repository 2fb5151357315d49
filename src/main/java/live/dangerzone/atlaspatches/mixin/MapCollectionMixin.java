package live.dangerzone.atlaspatches.mixin;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import live.dangerzone.atlaspatches.AtlasPatches;
import live.dangerzone.atlaspatches.AtlasRepair;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapId;

import org.apache.commons.lang3.tuple.Pair;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pepjebs.mapatlases.MapAtlasesMod;
import pepjebs.mapatlases.map_collection.MapCollection;
import pepjebs.mapatlases.map_collection.MapGridKey;
import pepjebs.mapatlases.utils.MapDataHolder;
import pepjebs.mapatlases.utils.MapType;

/**
 * Finds atlas entries whose grid cell is already held by another map and removes them from the atlas
 * the next time it is repaired through {@link AtlasRepair}.
 *
 * <p>The scan only runs on the server side ({@link ServerLevel}).</p>
 */
@Mixin(MapCollection.class)
public abstract class MapCollectionMixin implements AtlasRepair {

    @Shadow
    @Final
    protected EnumMap<MapType, List<MapId>> ids;
    @Shadow
    @Final
    protected Map<MapGridKey, MapDataHolder> maps;
    @Shadow
    protected byte scale;

    // Stashed by initialize() tail, consumed by repairAndAssign. Not persisted.
    @Unique
    private final List<Pair<MapType, MapId>> atlaspatches$redundant = new ArrayList<>();

    // Ensures the scan runs only once per collection.
    @Unique
    private boolean atlaspatches$scanned = false;

    @Shadow
    public abstract Map<MapType, List<MapId>> getIdsCopy();

    @Inject(method = "initialize", at = @At("TAIL"))
    private void atlaspatches$findRedundant(Level level, CallbackInfo ci) {
        // Client levels are skipped without setting the flag, so a later server-side initialize
        // still scans.
        if (atlaspatches$scanned || !(level instanceof ServerLevel)) {
            return;
        }
        // Set before scanning so a repeated initialize on the same collection cannot stash entries
        // twice.
        atlaspatches$scanned = true;

        // An entry is redundant when its cell is held by a different map, or when an earlier entry of
        // the same type has already claimed that cell.
        for (Map.Entry<MapType, List<MapId>> e : ids.entrySet()) {
            MapType type = e.getKey();
            // Built per type, so the same cell can be claimed once for each map type.
            Set<MapGridKey> kept = new HashSet<>(); // cells claimed by the FIRST kept entry
            for (MapId id : e.getValue()) {
                MapDataHolder found = MapDataHolder.find(id, type, level);
                // Scale must equal the collection's; e.g. a scale-1 map in a scale-0 atlas is
                // never marked redundant.
                if (found == null || found.data == null || found.data.scale != scale) {
                    continue; // unresolved or differently scaled maps are left alone
                }
                MapGridKey key = found.makeKey();
                MapDataHolder held = maps.get(key);
                // Order matters: the held-id test runs before kept.add, so a cell is claimed only
                // by the id stored in maps; a second entry with that same id fails kept.add and is
                // marked.
                if (held == null || !held.id.equals(id) || !kept.add(key)) {
                    atlaspatches$redundant.add(Pair.of(type, id));
                }
            }
        }

        // Logged once per scan; nothing is logged when no entry is redundant.
        if (!atlaspatches$redundant.isEmpty()) {
            AtlasPatches.LOGGER.warn("Atlas holds {} map(s) whose grid cell is already covered in {}: {}. They cannot be displayed and count against max_map_count; dropping them.",
                    atlaspatches$redundant.size(), level.dimension().location(), atlaspatches$redundant);
        }
    }

    @Override
    public MapCollection atlaspatches$repairAndAssign(ItemStack atlas, Level level) {
        MapCollection self = (MapCollection) (Object) this;
        if (atlaspatches$redundant.isEmpty()) {
            // Nothing to repair; keep the same collection.
            return self;
        }
        // Rebuild the collection without the redundant entries and store it on the atlas.
        Map<MapType, List<MapId>> newIds = getIdsCopy();
        for (Pair<MapType, MapId> d : atlaspatches$redundant) {
            List<MapId> l = newIds.get(d.getKey());
            if (l != null) {
                // List.remove(Object) drops only the first equal id, so two stashed copies of one
                // id remove two list entries.
                l.remove(d.getValue()); // drops one stale duplicate per stashed entry
            }
        }
        // Cleared before rebuilding, so a later call on this collection returns it unchanged.
        atlaspatches$redundant.clear();
        MapCollection repaired = MapCollectionInvoker.atlaspatches$create(newIds, level);
        // Writes the rebuilt collection onto the stack as a data component.
        atlas.set(MapAtlasesMod.MAP_COLLECTION.get(), repaired);
        return repaired;
    }
}

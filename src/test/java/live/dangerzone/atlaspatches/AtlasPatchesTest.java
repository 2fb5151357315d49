/*
 * Checks that the mixins reach the atlas mod's MapCollection, and how reading an atlas changes its
 * map ids. Each test builds a collection on the shared stack with atlas, which also copies the
 * four test maps into the shared server level. It then reads the collection back with read.
 */
package live.dangerzone.atlaspatches;

import static org.junit.jupiter.api.Assertions.*;
import static pepjebs.mapatlases.MapAtlasesMod.MAP_COLLECTION;
import static pepjebs.mapatlases.utils.MapType.VANILLA;

import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

import org.junit.jupiter.api.Test;

import pepjebs.mapatlases.item.MapAtlasItem;
import pepjebs.mapatlases.map_collection.MapCollection;

class AtlasPatchesTest {

    private final ServerLevel server = new ServerLevel();
    private final ItemStack atlas = new ItemStack();

    private static List<MapId> ids(int... ids) {
        return IntStream.of(ids).mapToObj(MapId::new).toList();
    }

    // Maps 1 and 2 share a cell, 3 has its own, 4 is of scale 1, 5 has none.
    private MapCollection atlas(Level level, int... ids) {
        for (int id = 1; id < 5; id++) {
            level.maps.put(new MapId(id), new MapItemSavedData(id == 3 ? 128 : 0, 0, (byte) (id / 4)));
        }
        // The maps are copied into server even when level is a plain Level, so a later read with
        // server finds the same maps.
        server.maps.putAll(level.maps);
        atlas.set(MAP_COLLECTION.get(), new MapCollection(Map.of(VANILLA, ids(ids)), level));
        return atlas.get(MAP_COLLECTION.get());
    }

    private MapCollection read(Level level) {
        MapCollection maps = MapAtlasItem.getMaps(atlas, level);
        // Fails if reading replaced the stack's component with a new collection object.
        assertSame(maps, atlas.get(MAP_COLLECTION.get()));
        return maps;
    }

    @Test
    void loaderAppliesTheMixins() {
        // The stub MapCollection does not implement AtlasRepair, so this passes only once the
        // agent's transformation has added it.
        assertInstanceOf(AtlasRepair.class, atlas(server));
    }

    @Test
    void readDropsCoveredCellsAndRepeatedIdsStashedOnce() {
        atlas(server, 1, 1, 2, 3).initialize(server);
        // The constructor, this call and read each run initialize. The ids still come out as [1,
        // 3], because the repeated 1 is dropped, and so is map 2, whose cell (0,0) map 1 already
        // fills.
        assertEquals(ids(1, 3), read(server).getIdsCopy().get(VANILLA));
    }

    @Test
    void cleanAtlasOtherScaleAndMissingMapStay() {
        // Maps 1 and 3 sit in separate cells, 4 has scale 1 against the first map's 0, and 5
        // resolves to nothing.
        assertSame(atlas(server, 1, 3, 4, 5), read(server));
    }

    @Test
    void clientLevelDoesNotScanButLaterServerInitializeDoes() {
        // Both levels here are plain, and the reading one is empty, so the ids are left as given.
        // Only the read with server then drops map 2.
        assertSame(atlas(new Level(), 1, 2), read(new Level()));
        assertEquals(ids(1), read(server).getIdsCopy().get(VANILLA));
    }
}

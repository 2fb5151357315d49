// Stand-in for the atlas mod's MapGridKey: the cell a map covers.
package pepjebs.mapatlases.map_collection;

public record MapGridKey(int x, int z) {
}

// Stand-in for the atlas mod's MapType.
package pepjebs.mapatlases.utils;

public enum MapType {
    VANILLA
}

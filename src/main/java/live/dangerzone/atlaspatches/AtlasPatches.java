/*
 * Registers the mod under the atlaspatches id and holds its id and shared logger.
 */
package live.dangerzone.atlaspatches;

import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("atlaspatches")
public class AtlasPatches {

    public static final String MOD_ID = "atlaspatches";

    /**
     * The atlas collection scan reports redundant map entries through this logger.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("AtlasPatches");
}

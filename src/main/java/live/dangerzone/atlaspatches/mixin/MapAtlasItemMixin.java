package live.dangerzone.atlaspatches.mixin;

import live.dangerzone.atlaspatches.AtlasRepair;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import pepjebs.mapatlases.item.MapAtlasItem;
import pepjebs.mapatlases.map_collection.MapCollection;

/**
 * Repairs the atlas whenever its collection is read through {@code getMaps}: if the collection has
 * stashed redundant entries, the repaired collection is written to the stack and returned instead.
 */
@Mixin(MapAtlasItem.class)
public class MapAtlasItemMixin {

    @Inject(method = "getMaps", at = @At("RETURN"), cancellable = true)
    private static void atlaspatches$repairOnRead(ItemStack stack, Level level,
            CallbackInfoReturnable<MapCollection> cir) {
        // Runs at RETURN, so this sees whatever collection getMaps built or cached for the stack.
        MapCollection comp = cir.getReturnValue();
        if (comp instanceof AtlasRepair r) {
            MapCollection fixed = r.atlaspatches$repairAndAssign(stack, level);
            // Identity check: repairAndAssign returns the same instance when there is nothing to
            // drop, so the original return value is left untouched.
            if (fixed != comp) {
                cir.setReturnValue(fixed);
            }
        }
    }
}

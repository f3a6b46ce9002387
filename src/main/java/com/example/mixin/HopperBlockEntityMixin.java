/*
 * Refuses hopper pick-up of item entities that the mod's shared tracker marks as delayed, on the
 * server only; any other item goes on to the game's own addItem.
 */
package com.example.mixin;

import com.example.Tripwireduper;

import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin to hold duplicated hooks back from hoppers.
 * Hooks into HopperBlockEntity.addItem to refuse the pick-up while the delay lasts.
 */
@Mixin(HopperBlockEntity.class)
public class HopperBlockEntityMixin {

    /**
     * Runs at the head of addItem, so a refusal returns before the hopper moves anything. Setting
     * a return value on this cancellable callback ends the call.
     */
    @Inject(
            method = "addItem(Lnet/minecraft/world/Container;Lnet/minecraft/world/entity/item/ItemEntity;)Z",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void delayDuplicatedHook(Container container, ItemEntity item, CallbackInfoReturnable<Boolean> cir) {
        if (item.level().isClientSide()) {
            return;
        }

        // A false result reports the item as not taken, and it stays in the world. Once the delay
        // ends, the same call falls through to the game's code.
        if (Tripwireduper.TRACKER.shouldDelayHopperCollection(item)) {
            cir.setReturnValue(false);
        }
    }
}

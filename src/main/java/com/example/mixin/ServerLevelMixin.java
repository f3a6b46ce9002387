package com.example.mixin;

import java.util.function.BooleanSupplier;

import com.example.Tripwireduper;

import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to drop stale tracker state while the server runs.
 * Hooks into ServerLevel.tick to call the tracker's cleanup once a second for each level.
 */
@Mixin(ServerLevel.class)
public class ServerLevelMixin {

    private static final long CLEANUP_INTERVAL_TICKS = 20L;

    @Inject(method = "tick", at = @At("TAIL"))
    private void cleanupTracker(BooleanSupplier hasTimeLeft, CallbackInfo ci) {
        ServerLevel level = (ServerLevel) (Object) this;
        if (level.getGameTime() % CLEANUP_INTERVAL_TICKS == 0) {
            Tripwireduper.TRACKER.cleanup(level);
        }
    }
}

// Stand-in for Cobblemon's ActiveAnimation: an animation running on a posable state; run() returns false once it is over.
package com.cobblemon.mod.common.client.render.models.blockbench.animation;

import com.cobblemon.mod.common.client.render.models.blockbench.PosableModel;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableState;
import com.cobblemon.mod.common.client.render.models.blockbench.repository.RenderContext;

import net.minecraft.class_1297;

public interface ActiveAnimation {
    boolean isTransition();
    float getDuration();
    boolean getEnduresPrimaryAnimations();

    default void start(PosableState state) {}

    boolean run(RenderContext context, PosableModel model, PosableState state, float limbSwing, float limbSwingAmount,
                float ageInTicks, float headYaw, float headPitch, float intensity);

    default void applyEffects(class_1297 entity, PosableState state, float previousSeconds, float newSeconds) {}
}

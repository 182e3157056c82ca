// Stand-in for Cobblemon's BedrockActiveAnimation: plays a BedrockAnimation from startedSeconds; no bones are posed,
// the last clip time and intensity are kept instead.
package com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation;

import com.cobblemon.mod.common.client.render.models.blockbench.PosableModel;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableState;
import com.cobblemon.mod.common.client.render.models.blockbench.animation.ActiveAnimation;
import com.cobblemon.mod.common.client.render.models.blockbench.repository.RenderContext;

import net.minecraft.class_1297;

public class BedrockActiveAnimation implements ActiveAnimation {
    private final BedrockAnimation animation;
    private float startedSeconds = -1F;
    private float lastSeconds = -1F;
    private float lastIntensity;

    public BedrockActiveAnimation(BedrockAnimation animation) { this.animation = animation; }

    public BedrockAnimation getAnimation() { return animation; }
    public void setStartedSeconds(float startedSeconds) { this.startedSeconds = startedSeconds; }
    public float getLastIntensity() { return lastIntensity; }

    @Override public boolean isTransition() { return false; }
    @Override public float getDuration() { return animation.getAnimationLength(); }
    @Override public boolean getEnduresPrimaryAnimations() { return false; }

    @Override public void start(PosableState state) { startedSeconds = state.getAnimationSeconds(); }

    @Override
    public boolean run(RenderContext context, PosableModel model, PosableState state, float limbSwing, float limbSwingAmount,
                       float ageInTicks, float headYaw, float headPitch, float intensity) {
        if (startedSeconds < 0) startedSeconds = state.getAnimationSeconds();
        float seconds = state.getAnimationSeconds() - startedSeconds;
        if (animation.getShouldLoop() && animation.getAnimationLength() > 0) seconds %= animation.getAnimationLength();
        lastSeconds = seconds;
        lastIntensity = intensity;
        return animation.getShouldLoop() || seconds <= animation.getAnimationLength();
    }

    @Override
    public void applyEffects(class_1297 entity, PosableState state, float previousSeconds, float newSeconds) {
        animation.applyEffects(entity, state, previousSeconds - startedSeconds, newSeconds - startedSeconds);
    }
}

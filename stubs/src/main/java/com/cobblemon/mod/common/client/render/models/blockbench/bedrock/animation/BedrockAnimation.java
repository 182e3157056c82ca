// Stand-in for Cobblemon's BedrockAnimation: a named clip with a length; effect windows it is asked to apply are recorded.
package com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation;

import com.cobblemon.mod.common.client.render.models.blockbench.PosableState;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;

public class BedrockAnimation {
    private final String name;
    private final float animationLength;
    private final boolean shouldLoop;
    /** Each applyEffects call as {previousSeconds, newSeconds}. */
    public final List<float[]> appliedEffects = new ArrayList<>();

    public BedrockAnimation(String name, float animationLength, boolean shouldLoop) {
        this.name = name;
        this.animationLength = animationLength;
        this.shouldLoop = shouldLoop;
    }

    public String getName() { return name; }
    public float getAnimationLength() { return animationLength; }
    public boolean getShouldLoop() { return shouldLoop; }

    public void applyEffects(class_1297 entity, PosableState state, float previousSeconds, float newSeconds) {
        appliedEffects.add(new float[]{previousSeconds, newSeconds});
    }
}

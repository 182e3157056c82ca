// Stand-in for Cobblemon's PrimaryAnimation: wraps the animation that replaces the pose for a while, with an after-action.
package com.cobblemon.mod.common.client.render.models.blockbench.animation;

import com.cobblemon.mod.common.client.render.models.blockbench.PosableModel;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableState;
import com.cobblemon.mod.common.client.render.models.blockbench.repository.RenderContext;

import java.util.function.Consumer;

import kotlin.Unit;
import net.minecraft.class_1297;

public class PrimaryAnimation implements ActiveAnimation {
    private final ActiveAnimation animation;
    private final boolean transition;
    private float started = -1F;
    /**
     * Nothing here assigns a different action, so it stays the empty one, unlike Cobblemon, where
     * callers can set an after-action.
     */
    private Consumer<Unit> afterAction = u -> {};

    public PrimaryAnimation(ActiveAnimation animation) { this(animation, false); }

    public PrimaryAnimation(ActiveAnimation animation, boolean isTransition) {
        this.animation = animation;
        this.transition = isTransition;
    }

    public ActiveAnimation getAnimation() { return animation; }
    public float getStarted() { return started; }
    public Consumer<Unit> getAfterAction() { return afterAction; }

    @Override public boolean isTransition() { return transition; }
    @Override public float getDuration() { return animation.getDuration(); }
    @Override public boolean getEnduresPrimaryAnimations() { return false; }

    @Override
    public void start(PosableState state) {
        started = state.getAnimationSeconds();
        animation.start(state);
    }

    @Override
    public boolean run(RenderContext context, PosableModel model, PosableState state, float limbSwing, float limbSwingAmount,
                       float ageInTicks, float headYaw, float headPitch, float intensity) {
        return animation.run(context, model, state, limbSwing, limbSwingAmount, ageInTicks, headYaw, headPitch, intensity);
    }

    @Override
    public void applyEffects(class_1297 entity, PosableState state, float previousSeconds, float newSeconds) {
        animation.applyEffects(entity, state, previousSeconds, newSeconds);
    }
}

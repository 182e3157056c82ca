// Stand-in for Cobblemon's PosableState: an entity's pose state (model, primary and active animations, animation clock).
package com.cobblemon.mod.common.client.render.models.blockbench;

import com.cobblemon.mod.common.client.render.models.blockbench.repository.RenderContext;

import com.cobblemon.mod.common.api.molang.MoLangRuntime;
import com.cobblemon.mod.common.client.render.models.blockbench.animation.ActiveAnimation;
import com.cobblemon.mod.common.client.render.models.blockbench.animation.PrimaryAnimation;

import java.util.ArrayList;
import java.util.List;

public abstract class PosableState {
    private PosableModel currentModel;
    private PrimaryAnimation primaryAnimation;
    private final List<ActiveAnimation> activeAnimations = new ArrayList<>();
    private float animationSeconds;
    private final MoLangRuntime runtime = new MoLangRuntime();

    public PosableModel getCurrentModel() { return currentModel; }
    public void setCurrentModel(PosableModel currentModel) { this.currentModel = currentModel; }
    public PrimaryAnimation getPrimaryAnimation() { return primaryAnimation; }
    public void setPrimaryAnimation(PrimaryAnimation primaryAnimation) { this.primaryAnimation = primaryAnimation; }
    public List<ActiveAnimation> getActiveAnimations() { return activeAnimations; }
    public float getAnimationSeconds() { return animationSeconds; }
    public MoLangRuntime getRuntime() { return runtime; }

    /** Starts an animation as the primary one. */
    public void addPrimaryAnimation(PrimaryAnimation animation) {
        primaryAnimation = animation;
        animation.start(this);
    }

    /** One frame of the model (host side): each active animation runs; those done are dropped. */
    public void runActiveAnimations(RenderContext context) {
        activeAnimations.removeIf(a -> !a.run(context, currentModel, this, 0F, 0F, animationSeconds * 20F, 0F, 0F, 1F));
    }

    /** Advances the clock by a tick count (20 per second). */
    public void updateAge(float ticks) { animationSeconds += ticks / 20F; }
}

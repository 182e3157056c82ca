// Stand-in for Cobblemon's RemoveHoldsActionEffectKeyframe: releases held animations; its delay is a plain number.
package com.cobblemon.mod.common.api.moves.animations.keyframes;

public class RemoveHoldsActionEffectKeyframe implements ActionEffectKeyframe {
    private final float delay;

    public RemoveHoldsActionEffectKeyframe(float delay) { this.delay = delay; }

    public float getDelay() { return delay; }
}

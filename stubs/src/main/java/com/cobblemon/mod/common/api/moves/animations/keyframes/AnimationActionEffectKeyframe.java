// Stand-in for Cobblemon's AnimationActionEffectKeyframe: plays animations on the entities matching a condition.
package com.cobblemon.mod.common.api.moves.animations.keyframes;

import com.cobblemon.mod.common.api.molang.SingleExpression;

import java.util.Set;

/**
 * Holds data only, with no play step, unlike Cobblemon's keyframe, which runs the animations.
 */
public class AnimationActionEffectKeyframe implements ActionEffectKeyframe {
    private final Set<String> animation;
    private final SingleExpression entityCondition;
    private final SingleExpression delay;

    public AnimationActionEffectKeyframe(Set<String> animation, String entityCondition, String delay) {
        this.animation = animation;
        this.entityCondition = new SingleExpression(entityCondition);
        this.delay = new SingleExpression(delay);
    }

    public Set<String> getAnimation() { return animation; }
    public SingleExpression getEntityCondition() { return entityCondition; }
    public SingleExpression getDelay() { return delay; }
}

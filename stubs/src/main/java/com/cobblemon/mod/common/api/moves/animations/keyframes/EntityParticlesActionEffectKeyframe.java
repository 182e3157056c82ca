// Stand-in for Cobblemon's EntityParticlesActionEffectKeyframe: a snowstorm effect at a locator of the matching entities.
package com.cobblemon.mod.common.api.moves.animations.keyframes;

import com.cobblemon.mod.common.api.molang.SingleExpression;

/**
 * Holds data only, with no play step, unlike Cobblemon's keyframe, which spawns the effect at the
 * locator.
 */
public class EntityParticlesActionEffectKeyframe implements ActionEffectKeyframe {
    private final String effect;
    private final String locator;
    private final SingleExpression entityCondition;
    private final SingleExpression delay;

    public EntityParticlesActionEffectKeyframe(String effect, String locator, String entityCondition, String delay) {
        this.effect = effect;
        this.locator = locator;
        this.entityCondition = new SingleExpression(entityCondition);
        this.delay = new SingleExpression(delay);
    }

    public String getEffect() { return effect; }
    public String getLocator() { return locator; }
    public SingleExpression getEntityCondition() { return entityCondition; }
    public SingleExpression getDelay() { return delay; }
}

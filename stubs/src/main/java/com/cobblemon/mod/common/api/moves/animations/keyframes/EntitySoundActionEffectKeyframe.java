// Stand-in for Cobblemon's EntitySoundActionEffectKeyframe: a sound played at the matching entities.
package com.cobblemon.mod.common.api.moves.animations.keyframes;

import com.cobblemon.mod.common.api.molang.SingleExpression;

/**
 * Holds data only, with no play step, unlike Cobblemon's keyframe, which plays the sound.
 */
public class EntitySoundActionEffectKeyframe implements ActionEffectKeyframe {
    private final String sound;
    private final SingleExpression entityCondition;
    private final SingleExpression delay;

    public EntitySoundActionEffectKeyframe(String sound, String entityCondition, String delay) {
        this.sound = sound;
        this.entityCondition = new SingleExpression(entityCondition);
        this.delay = new SingleExpression(delay);
    }

    public String getSound() { return sound; }
    public SingleExpression getEntityCondition() { return entityCondition; }
    public SingleExpression getDelay() { return delay; }
}

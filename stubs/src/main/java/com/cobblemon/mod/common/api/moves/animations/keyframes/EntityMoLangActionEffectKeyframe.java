// Stand-in for Cobblemon's EntityMoLangActionEffectKeyframe: MoLang expressions run on the matching entities.
package com.cobblemon.mod.common.api.moves.animations.keyframes;

import com.cobblemon.mod.common.api.molang.SingleExpression;

import java.util.Set;

/**
 * Holds data only, with no play step, unlike Cobblemon's keyframe, which runs the expressions.
 */
public class EntityMoLangActionEffectKeyframe implements ActionEffectKeyframe {
    private final Set<String> expressions;
    private final SingleExpression entityCondition;
    private final SingleExpression delay;

    public EntityMoLangActionEffectKeyframe(Set<String> expressions, String entityCondition, String delay) {
        this.expressions = expressions;
        this.entityCondition = new SingleExpression(entityCondition);
        this.delay = new SingleExpression(delay);
    }

    public Set<String> getExpressions() { return expressions; }
    public SingleExpression getEntityCondition() { return entityCondition; }
    public SingleExpression getDelay() { return delay; }
}

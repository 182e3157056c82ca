// Stand-in for Cobblemon's ForkActionEffectKeyframe: a condition with the steps for each branch.
package com.cobblemon.mod.common.api.moves.animations.keyframes;

import com.cobblemon.mod.common.api.molang.SingleExpression;

import java.util.List;

public class ForkActionEffectKeyframe implements ActionEffectKeyframe {
    private final SingleExpression condition;
    private final List<ActionEffectKeyframe> ifTrue;
    private final List<ActionEffectKeyframe> ifFalse;

    public ForkActionEffectKeyframe(String condition, List<ActionEffectKeyframe> ifTrue, List<ActionEffectKeyframe> ifFalse) {
        this.condition = new SingleExpression(condition);
        this.ifTrue = ifTrue;
        this.ifFalse = ifFalse;
    }

    /**
     * Only ifTrue can be read in this stub. Cobblemon's keyframe evaluates the condition and plays
     * one branch or the other.
     */
    public List<ActionEffectKeyframe> getIfTrue() { return ifTrue; }
}

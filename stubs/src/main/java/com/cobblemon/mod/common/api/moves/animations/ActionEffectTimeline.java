// Stand-in for Cobblemon's ActionEffectTimeline: the ordered keyframes of a move's action effect.
package com.cobblemon.mod.common.api.moves.animations;

import com.cobblemon.mod.common.api.moves.animations.keyframes.ActionEffectKeyframe;

import java.util.List;

public class ActionEffectTimeline {
    private final List<ActionEffectKeyframe> timeline;

    public ActionEffectTimeline(List<ActionEffectKeyframe> timeline) { this.timeline = timeline; }

    public List<ActionEffectKeyframe> getTimeline() { return timeline; }
}

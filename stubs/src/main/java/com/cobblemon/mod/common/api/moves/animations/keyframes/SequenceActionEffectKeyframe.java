// Stand-in for Cobblemon's SequenceActionEffectKeyframe: children run one after another.
package com.cobblemon.mod.common.api.moves.animations.keyframes;

import java.util.List;

/**
 * Holds children only and runs none of them, unlike Cobblemon.
 */
public class SequenceActionEffectKeyframe implements ActionEffectKeyframe {
    private final List<ActionEffectKeyframe> keyframes;

    public SequenceActionEffectKeyframe(List<ActionEffectKeyframe> keyframes) { this.keyframes = keyframes; }

    public List<ActionEffectKeyframe> getKeyframes() { return keyframes; }
}

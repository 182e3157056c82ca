// Stand-in for Cobblemon's ParallelActionEffectKeyframe: children start together.
package com.cobblemon.mod.common.api.moves.animations.keyframes;

import java.util.List;

/**
 * Holds children only and starts none of them, unlike Cobblemon.
 */
public class ParallelActionEffectKeyframe implements ActionEffectKeyframe {
    private final List<ActionEffectKeyframe> keyframes;

    public ParallelActionEffectKeyframe(List<ActionEffectKeyframe> keyframes) { this.keyframes = keyframes; }

    public List<ActionEffectKeyframe> getKeyframes() { return keyframes; }
}

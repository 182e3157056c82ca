// Stand-in for Cobblemon's PauseActionEffectKeyframe: waits {@code pause} seconds.
package com.cobblemon.mod.common.api.moves.animations.keyframes;

import com.cobblemon.mod.common.api.molang.SingleExpression;

/**
 * Stores the pause but never waits on it, unlike Cobblemon.
 */
public class PauseActionEffectKeyframe implements ActionEffectKeyframe {
    private final SingleExpression pause;

    public PauseActionEffectKeyframe(String pause) { this.pause = new SingleExpression(pause); }

    public SingleExpression getPause() { return pause; }
}

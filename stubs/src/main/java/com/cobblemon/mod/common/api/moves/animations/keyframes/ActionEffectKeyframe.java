// Stand-in for Cobblemon's ActionEffectKeyframe: one step of an action-effect timeline (data only, nothing is played).
package com.cobblemon.mod.common.api.moves.animations.keyframes;

public interface ActionEffectKeyframe {}

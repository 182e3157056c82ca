// Stand-in for Cobblemon's `object ActionEffects` data registry: timelines by id ("cobblemon:moves/ember"), filled by whoever builds the world.
package com.cobblemon.mod.common.api.moves.animations;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2960;

public final class ActionEffects {
    public static final ActionEffects INSTANCE = new ActionEffects();
    private final Map<class_2960, ActionEffectTimeline> actionEffects = new LinkedHashMap<>();

    private ActionEffects() {}

    public Map<class_2960, ActionEffectTimeline> getActionEffects() { return actionEffects; }
}

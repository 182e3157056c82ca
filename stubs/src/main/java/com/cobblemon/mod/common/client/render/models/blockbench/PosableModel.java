// Stand-in for Cobblemon's PosableModel: the model's named animations (no bones or rendering).
package com.cobblemon.mod.common.client.render.models.blockbench;

import com.cobblemon.mod.common.api.molang.MoLangRuntime;
import com.cobblemon.mod.common.client.render.models.blockbench.animation.ActiveAnimation;
import com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation.BedrockActiveAnimation;
import com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation.BedrockAnimation;

import java.util.HashMap;
import java.util.Map;

public class PosableModel {
    private final Map<String, BedrockAnimation> animations = new HashMap<>();

    public void addAnimation(BedrockAnimation animation) { animations.put(animation.getName(), animation); }

    /** A fresh run of the named animation, or null if the model has none by that name. */
    public ActiveAnimation getAnimation(PosableState state, String name, MoLangRuntime runtime) {
        BedrockAnimation a = animations.get(name);
        return a == null ? null : new BedrockActiveAnimation(a);
    }
}

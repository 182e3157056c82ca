// Stand-in for Cobblemon's RenderContext: a bag of render-time values passed to animations.
package com.cobblemon.mod.common.client.render.models.blockbench.repository;

import java.util.HashMap;
import java.util.Map;

public class RenderContext {
    private final Map<String, Object> values = new HashMap<>();
}

// Stand-in for bedrockk's MoLangRuntime (com.bedrockk.molang.runtime), kept here as it is only reached through Cobblemon:
// the variables an animation reads.
package com.cobblemon.mod.common.api.molang;

import java.util.HashMap;
import java.util.Map;

public class MoLangRuntime {
    private final Map<String, Object> variables = new HashMap<>();
}

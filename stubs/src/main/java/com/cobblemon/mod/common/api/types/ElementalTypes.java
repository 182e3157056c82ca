// Stand-in for Cobblemon's ElementalTypes registry: empty until whoever builds the world registers the types it uses.
package com.cobblemon.mod.common.api.types;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class ElementalTypes {
    public static final ElementalTypes INSTANCE = new ElementalTypes();
    private static final Map<String, ElementalType> TYPES = new LinkedHashMap<>();

    private ElementalTypes() {}

    public ElementalType get(String name) {
        return name == null ? null : TYPES.get(name.toLowerCase(Locale.ROOT));
    }

    public static ElementalType register(ElementalType type) {
        TYPES.put(type.getName().toLowerCase(Locale.ROOT), type);
        return type;
    }
}

package com.ralsarix.combat;

import com.ralsarix.platform.Platform;

import java.util.UUID;

import net.minecraft.class_1308;
import net.minecraft.class_2487;

/**
 * Datos de combate guardados en {@code PersistentData.ralsarix} del mob.
 */
public final class CsData {
    private CsData() {}

    private static final String KEY = "ralsarix";

    private static class_2487 tag(class_1308 mob) {
        class_2487 data = Platform.persistentData(mob);
        class_2487 cs = data.method_10562(KEY);
        // Putting the sub-tag back under KEY keeps the writes below in the mob's data even when
        // the sub-tag did not exist yet.
        data.method_10566(KEY, cs);
        return cs;
    }

    /** Entra en combate hasta (ahora + ticks). */
    public static void engaged(class_1308 mob, int ticks) {
        class_2487 cs = tag(mob);
        // Stores an absolute game time, so readers compare it with the current time instead of
        // counting down.
        cs.method_10544("engaged", mob.method_37908().method_8510() + ticks);
    }

    /** Huida activa: reaction=FLEE ante la amenaza hasta (ahora + ticks). */
    public static void flee(class_1308 mob, UUID threat, int ticks) {
        class_2487 cs = tag(mob);
        cs.method_10582("reaction", "FLEE");
        cs.method_25927("threat", threat);
        cs.method_10544("until", mob.method_37908().method_8510() + ticks);
    }
}

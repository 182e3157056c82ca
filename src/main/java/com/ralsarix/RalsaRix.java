/*
 * Holds the mod id and shared logger, and runs common startup by initializing sounds, entities and
 * items in that order before logging that loading finished.
 */
package com.ralsarix;

import com.ralsarix.combat.entity.FxEntities;
import com.ralsarix.combat.item.FxItems;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class RalsaRix {

    public static final String MODID = "ralsarix";
    public static final Logger LOGGER = LoggerFactory.getLogger("Cobble Strike");

    private RalsaRix() {}

    /** Inicialización común (cliente + servidor). */
    public static void init() {
        FxSounds.init();          // dispara el registro de los SoundEvents
        FxEntities.init();
        FxItems.init();
        LOGGER.info("Cobble Strike cargado (1.21.1)");
    }
}

package com.ralsarix.client;

import com.ralsarix.RalsaRix;
import com.mojang.blaze3d.platform.InputConstants;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.client.settings.KeyModifier;

/**
 * Migration of key bindings from the previous {@code fofmovefx} mod ID.
 *
 * <p>Key mappings are stored in {@code options.txt} as
 * {@code key_<description>:<keyName>}, where the description embeds the mod ID.
 * After the rename {@code fofmovefx} → {@code ralsarix} the old entries no
 * longer match any binding.</p>
 *
 * <p>This class copies the player's old {@code key_key.fofmovefx.<bind>} values
 * onto the matching {@code key.ralsarix.<bind>} mappings. It only fills binds
 * that have no entry under the new name and supports modifier-combo binds
 * (stored as {@code key:MODIFIER}). If no legacy binds exist it changes nothing,
 * so the defaults apply as usual.</p>
 */
final class LegacyKeyMigration {

    /**
     * options.txt prefixes every bind name with "key_", hence the doubled "key_key.".
     */
    private static final String OLD = "key_key.fofmovefx.";
    private static final String NEW = "key_key.ralsarix.";

    private LegacyKeyMigration() {}

    /**
     * Only binds with no entry under the new name are changed, so a choice already saved under the
     * new name is never overwritten.
     */
    static void run() {
        try {
            Minecraft mc = Minecraft.m_91087_();
            Path file = mc.f_91069_.toPath().resolve("options.txt");
            // No options file means nothing to copy, so the defaults stand.
            if (!Files.exists(file)) return;

            // Read the current options. New-format binds already assigned, and old-format
            // values we may want to copy over.
            Map<String, String> old = new HashMap<>();
            Set<String> present = new HashSet<>();
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                // Split at the first colon. The value may hold a further ":MODIFIER".
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String name = line.substring(0, colon);
                String value = line.substring(colon + 1);
                if (name.startsWith(OLD)) {
                    // If an old name repeats, the last line wins.
                    old.put(name.substring(OLD.length()), value);
                } else if (name.startsWith(NEW)) {
                    present.add(name.substring(NEW.length()));
                }
            }
            if (old.isEmpty()) return; // no legacy binds → nothing to migrate

            int applied = 0;
            for (KeyMapping mapping : mc.f_91066_.f_92059_) {
                String desc = mapping.m_90860_();
                if (!desc.startsWith("key.ralsarix.")) continue;
                String suffix = desc.substring("key.ralsarix.".length());
                String value = old.get(suffix);
                if (value == null || present.contains(suffix)) continue; // not legacy or already set
                try {
                    KeyModifier modifier = KeyModifier.NONE;
                    String keyName = value;
                    int colon = value.lastIndexOf(':');
                    // "key.keyboard.g:SHIFT" splits into key.keyboard.g and SHIFT. A colon at
                    // position 0 is not taken as a modifier separator.
                    if (colon > 0) {
                        modifier = KeyModifier.valueFromString(value.substring(colon + 1));
                        keyName = value.substring(0, colon);
                    }
                    mapping.setKeyModifierAndCode(modifier, InputConstants.m_84851_(keyName));
                    applied++;
                } catch (RuntimeException ex) {
                    RalsaRix.LOGGER.warn("No se pudo migrar la tecla {} ({})", suffix, value);
                }
            }
            // Runs only when at least one bind changed.
            if (applied > 0) {
                KeyMapping.m_90854_();
                RalsaRix.LOGGER.info("Teclas migradas de {} a {}: {}", "fofmovefx", "ralsarix", applied);
            }
        } catch (IOException | RuntimeException ex) {
            // Any read or parse failure is logged and swallowed, so startup carries on with the
            // current binds.
            RalsaRix.LOGGER.warn("No se pudieron migrar las teclas del mod anterior; reasignalas en Controles", ex);
        }
    }

}

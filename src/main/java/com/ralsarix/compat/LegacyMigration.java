package com.ralsarix.compat;

import com.ralsarix.RalsaRix;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.MissingMappingsEvent;

/**
 * Cambio de ID del mod (fofmovefx -> ralsarix):
 *  - migra las configs antiguas al nombre nuevo y
 *  - atiende {@link MissingMappingsEvent} para que los mapeos huérfanos de saves existentes
 *    se remapeen al nuevo namespace.
 */
public final class LegacyMigration {
    /** ID anterior del mod. */
    public static final String OLD_ID = "fofmovefx";

    private LegacyMigration() {}

    /**
     * Copia cada config antigua (config/fofmovefx-common.toml, -client.toml) a su nombre nuevo
     * si aún no existe, sustituyendo el prefijo de resource locations legacy dentro del TOML.
     * Nunca sobrescribe el nombre nuevo; el original se renombra a .migrated tras migrarlo.
     */
    public static void migrateConfigs() {
        Path configDir = FMLPaths.CONFIGDIR.get();
        for (String side : new String[] {"common", "client"}) {
            Path oldFile = configDir.resolve(OLD_ID + "-" + side + ".toml");
            Path newFile = configDir.resolve("ralsarix-" + side + ".toml");
            // Skips the file when there is no old config, or when the new one already exists. A
            // user-edited new config is never overwritten, and later launches do nothing.
            if (!Files.exists(oldFile) || Files.exists(newFile)) {
                continue;
            }
            // Escritura atómica: a .tmp + ATOMIC_MOVE para evitar TOML
            // truncado si el proceso muere a mitad.
            Path temp = configDir.resolve(newFile.getFileName() + ".tmp");
            try {
                String migrated = Files.readString(oldFile, StandardCharsets.UTF_8)
                        .replace(OLD_ID + ":", "ralsarix:");
                Files.writeString(temp, migrated, StandardCharsets.UTF_8);
                Files.move(temp, newFile, StandardCopyOption.ATOMIC_MOVE);
            } catch (IOException e) {
                RalsaRix.LOGGER.warn("No se pudo migrar {} (se usaran los valores por defecto)",
                        oldFile.getFileName(), e);
                try {
                    Files.deleteIfExists(temp);
                } catch (IOException ignored) {
                    // no se pudo borrar el .tmp; se ignora
                }
                // The original is left in place on failure, so the next launch tries the migration
                // again.
                continue;
            }
            RalsaRix.LOGGER.info("Config migrada: {} -> {}", oldFile.getFileName(), newFile.getFileName());
            // Tras migrar, renombra el original; no se borra: se conserva como copia de seguridad.
            try {
                Path backup = configDir.resolve(oldFile.getFileName() + ".migrated");
                // This runs only after newFile was written. If the rename fails, the old file
                // remains, but the check above skips it next time because newFile exists.
                // REPLACE_EXISTING lets an earlier .migrated file be overwritten.
                Files.move(oldFile, backup, StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                RalsaRix.LOGGER.warn("La config de {} se migro, pero no se pudo renombrar el original",
                        oldFile.getFileName(), e);
            }
        }
    }

    /**
     * Remapea los registros antiguos "fofmovefx:..." de saves que aún los referencian al
     * nuevo namespace. Cubre ítems, tipos de entidad y sonidos.
     */
    public static void onMissingMappings(MissingMappingsEvent event) {
        // Missing mappings from any other registry are left for the event's default handling.
        ResourceKey<? extends Registry<?>> registryKey = event.getKey();
        if (registryKey.equals(ForgeRegistries.Keys.ITEMS)) {
            remap(event, ForgeRegistries.Keys.ITEMS, ForgeRegistries.ITEMS);
        } else if (registryKey.equals(ForgeRegistries.Keys.ENTITY_TYPES)) {
            remap(event, ForgeRegistries.Keys.ENTITY_TYPES, ForgeRegistries.ENTITY_TYPES);
        } else if (registryKey.equals(ForgeRegistries.Keys.SOUND_EVENTS)) {
            remap(event, ForgeRegistries.Keys.SOUND_EVENTS, ForgeRegistries.SOUND_EVENTS);
        }
    }

    private static <T> void remap(MissingMappingsEvent event, ResourceKey<? extends Registry<T>> registryKey,
            IForgeRegistry<T> registry) {
        for (MissingMappingsEvent.Mapping<T> mapping : event.getMappings(registryKey, OLD_ID)) {
            ResourceLocation target = new ResourceLocation("ralsarix", mapping.getKey().m_135815_());
            // An old entry with no same-named entry under ralsarix stays unmapped.
            if (registry.containsKey(target)) {
                mapping.remap(registry.getValue(target));
            }
        }
        // "fightorflight:oran_lucky_egg" también se remapea al huevo de este mod.
        for (MissingMappingsEvent.Mapping<T> mapping : event.getMappings(registryKey, "fightorflight")) {
            // Only this one path is taken from that namespace. remap runs for items, entity types
            // and sounds, so a same-named entry in any of them is remapped.
            if (!mapping.getKey().m_135815_().equals("oran_lucky_egg")) {
                continue;
            }
            ResourceLocation target = new ResourceLocation("ralsarix", "oran_lucky_egg");
            if (registry.containsKey(target)) {
                mapping.remap(registry.getValue(target));
            }
        }
    }
}

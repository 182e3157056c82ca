package com.ralsarix.combat;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.ralsarix.FxConfig;
import com.ralsarix.config.CombatConfig;

import java.util.List;
import java.util.Locale;

import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_3532;

/**
 * Carácter de un Pokémon.
 *
 * <p>Sin NBT, cada Pokémon lo obtiene de señales baratas y estables (nivel,
 * naturaleza, estadísticas, habilidad, tipo y tamaño) y a partir de eso se
 * decide su postura y si ataca primero.
 */
public final class Temperament {

    /** Qué tan dispuesto está a agredir, 0 (nunca) a 1 (siempre). */
    private final float baseAggression;
    /** Qué tan dispuesto está a plantarse, 0 (huye al instante) a 1 (aguanta). */
    private final float boldness;
    /**
     * Set for dark or ghost types only; it turns on the light adjustment in aggression().
     */
    private final boolean nightType;

    /** Postura derivada del carácter. */
    public enum Stance {
        /** Carga. */ AGGRESSIVE(0.30f),
        /** Protege su zona. */ TERRITORIAL(0.15f),
        /** Se queda quieto; pelea si le pegan. */ DEFENSIVE(0f),
        /** Se aleja a la mínima. */ SKITTISH(-0.20f),
        /** Huye casi siempre. */ TIMID(-0.40f),
        /** Ni lo mira. */ PASSIVE(-0.40f);

        /** Corrimiento asociado a la postura. */
        public final float bias;

        Stance(float bias) { this.bias = bias; }
    }

    /**
     * Callers pass values already clamped to 0..1.
     */
    private Temperament(float baseAggression, float boldness, boolean nightType) {
        this.baseAggression = baseAggression;
        this.boldness = boldness;
        this.nightType = nightType;
    }

    /** La audacia del ejemplar, de 0 a 1. */
    public float boldness() { return boldness; }


    /**
     * Lee el carácter desde el Pokémon vivo — sin tocar el NBT.
     */
    @SuppressWarnings("deprecation")
    public static Temperament of(PokemonEntity entity) {
        CombatConfig c = FxConfig.COMMON.combat;
        Pokemon p = entity.getPokemon();
        FormData form = p.getForm();

        // Nivel y relación ataque/defensa empujan la agresividad.
        float level = (float) (c.levelWeight.get() * p.getLevel());
        float offense = p.getAttack() + p.getSpecialAttack();
        // Floored at 1 so a Pokémon with zero total defence does not divide by zero.
        float defense = Math.max(1, p.getDefence() + p.getSpecialDefence());

        String nature = p.getNature().getName().method_12832();
        String ability = abilityOf(p);
        // Example with neutral nature and ability, levelWeight 1: level 30 gives 0.25*0.5=0.125,
        // offense twice defense gives +0.15, so 0.30+0.125+0.15=0.575 before jitter of up to ±0.1.
        float aggression = 0.30f
                + 0.25f * class_3532.method_15363(level / 60f, 0f, 1f)
                + 0.15f * class_3532.method_15363((offense / defense) - 1f, -1f, 1f)
                + natureShift(nature)
                + (typeIs(p, "fighting") || typeIs(p, "dragon") ? 0.05f : 0f)
                + switch (ability) { // Intimidate/Guts/Moxie dan confianza
                    case "intimidate", "moxie", "guts" -> 0.10f;
                    case "runaway" -> -0.10f;
                    default -> 0f;
                }
                + jitter(p, 0);

        // Audacia: según las estadísticas base de la forma, su etapa evolutiva
        // y el tamaño del cuerpo.
        int bst = 0;
        for (int v : form.getBaseStats().values()) bst += v;
        // Etapa inferida de la cadena de evoluciones.
        float stage = form.getPreEvolution() == null ? (form.getEvolutions().isEmpty() ? 0.5f : 0f)
                : (form.getEvolutions().isEmpty() ? 1f : 0.5f);
        // Hitbox width squared times height, so it grows with the cube of size.
        float volume = entity.method_17681() * entity.method_17681() * entity.method_17682();

        // Example: base stat total 600 gives the full 0.35, final stage gives 0.15, volume 8 or
        // more gives the full 0.20, so 0.85 before ability and jitter.
        float boldness = 0.15f
                + 0.35f * class_3532.method_15363((bst - 200f) / 400f, 0f, 1f)
                + 0.15f * stage
                + 0.20f * class_3532.method_15363((volume - 0.1f) / 7.9f, 0f, 1f)
                + switch (ability) {
                    case "intimidate", "pressure" -> 0.10f;
                    case "runaway", "wimpout" -> -0.10f;
                    default -> 0f;
                }
                + jitter(p, 1);

        // The shifts and jitter can push either sum past 0..1, so both are clamped here.
        return new Temperament(
                class_3532.method_15363(aggression, 0f, 1f),
                class_3532.method_15363(boldness, 0f, 1f),
                typeIs(p, "dark") || typeIs(p, "ghost"));
    }

    private static float natureShift(String nature) {
        return switch (nature) {
            case "adamant", "brave", "naughty", "hardy" -> 0.10f;
            case "timid", "gentle", "calm", "relaxed" -> -0.10f;
            default -> 0f;
        };
    }

    /** Si el tipo primario o el secundario tiene ese nombre. */
    private static boolean typeIs(Pokemon p, String type) {
        if (type.equals(p.getPrimaryType().getName())) return true;
        return p.getSecondaryType() != null && type.equals(p.getSecondaryType().getName());
    }

    /**
     * Any failure yields an empty name, which matches no case in the switches and no calming
     * entry.
     */
    private static String abilityOf(Pokemon p) {
        try {
            return p.getAbility().getName().toLowerCase(Locale.ROOT);
        } catch (Throwable t) {
            return "";
        }
    }

    /** Hash estable del UUID para dar variación entre ejemplares sin azar real. */
    private static float jitter(Pokemon p, int shift) {
        // Shift 0 reads bits 3..10 and shift 1 reads bits 11..18, so the two draws use different
        // bytes. Byte 0 gives -0.1 and byte 255 gives +0.1.
        long bits = p.getUuid().getLeastSignificantBits() >>> (shift * 8 + 3);
        return ((bits & 0xFFL) / 255f - 0.5f) * 0.2f;
    }

    /**
     * La agresividad de este ejemplar ahora mismo: su carácter, la luz y los
     * Pokémon de alrededor.
     */
    public float aggression(PokemonEntity entity) {
        CombatConfig c = FxConfig.COMMON.combat;
        float a = baseAggression;
        class_1937 level = Body.level(entity);

        if (nightType && c.lightAffectsNightTypes.get()) {
            // Light 7 or less adds 0.15, 12 or more subtracts 0.10, and 8..11 leaves it unchanged.
            int light = level.method_22346(entity.method_24515(), level.method_8594());
            if (light <= 7) a += 0.15f;
            else if (light >= 12) a -= 0.10f;
        }

        // Applied before the final clamp, so it can drag the value to 0.
        if (calmedByNeighbours(entity)) a -= 0.25f;

        return class_3532.method_15363(a, 0f, 1f);
    }

    /** Otro Pokémon con dueño y una habilidad de las que calman, dentro de rango. */
    private static boolean calmedByNeighbours(PokemonEntity entity) {
        List<? extends String> calming = FxConfig.COMMON.combat.calmingAbilities.get();
        // With no calming abilities configured the entity scan is skipped.
        if (calming.isEmpty()) return false;

        // An 18-block box on each axis around the Pokémon. Only other entities with an owner
        // count.
        class_238 scan = class_238.method_30048(entity.method_19538(), 18, 18, 18);
        List<PokemonEntity> near = Body.level(entity).method_8390(PokemonEntity.class, scan,
                other -> other != entity
                        && other.method_35057() != null
                        && listed(calming, abilityOf(other.getPokemon())));
        return !near.isEmpty();
    }

    public static boolean listed(List<? extends String> list, String name) {
        // Matching ignores case, so config entries may use any capitalisation.
        for (String s : list) if (s.equalsIgnoreCase(name)) return true;
        return false;
    }

    /** Identificador corto de la especie, para cruzar con las listas de la config. */
    @SuppressWarnings("deprecation")
    public static String speciesOf(PokemonEntity entity) {
        return entity.getPokemon().getSpecies().getName().toLowerCase(Locale.ROOT);
    }

    /**
     * Deriva la postura desde el carácter, el contexto y la lista de especie.
     */
    public Stance stance(PokemonEntity entity) {
        CombatConfig c = FxConfig.COMMON.combat;
        String species = speciesOf(entity);

        // A species in several lists takes the first match: never-aggro beats always-flee, which
        // beats always-aggro.
        if (listed(c.neverAggro.get(), species)) return Stance.PASSIVE;
        if (listed(c.alwaysFlee.get(), species)) return Stance.TIMID;
        if (listed(c.alwaysAggro.get(), species)) return Stance.AGGRESSIVE;

        // Recomputed on every call, including the light reading and the neighbour scan.
        float a = aggression(entity);

        // Agresivo exige además el nivel mínimo para atacar sin provocación.
        if (a >= 0.80f
                && entity.getPokemon().getLevel() >= c.minUnprovokedLevel.get())
            return Stance.AGGRESSIVE;

        // Aggression of 0.80 or more below the minimum level lands here as TERRITORIAL.
        if (a >= 0.60f) return Stance.TERRITORIAL;
        if (a >= 0.35f) return Stance.DEFENSIVE;

        // Por debajo del umbral de agresión decide la audacia.
        if (boldness < 0.20f) return Stance.TIMID;
        // Boldness is only consulted when aggression is below 0.35.
        if (boldness < 0.35f) return Stance.SKITTISH;
        return Stance.DEFENSIVE;
    }

    /** Si debe arrancar la refriega antes de que lo toquen. */
    public boolean attacksUnprovoked(PokemonEntity entity) {
        // The level check is repeated here because the always-aggro list returns AGGRESSIVE
        // without checking level.
        CombatConfig c = FxConfig.COMMON.combat;
        return c.wildUnprovoked.get()
                && entity.getPokemon().getLevel() >= c.minUnprovokedLevel.get()
                && stance(entity) == Stance.AGGRESSIVE;
    }

    /** Si la especie está en la lista de las que siempre huyen. */
    public static boolean fleesOnSight(PokemonEntity entity) {
        // Reads the list alone; temperament plays no part.
        return listed(FxConfig.COMMON.combat.alwaysFlee.get(), speciesOf(entity));
    }
}

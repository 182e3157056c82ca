// Stand-in for Cobblemon's PokemonEntity: a Pokémon in the world, a tameable path-aware mob carrying its Pokemon data.
// Build it with new PokemonEntity(world, pokemon), place it, then spawn it into the world.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.api.entity.EntitySideDelegate;
import com.cobblemon.mod.common.block.entity.PokemonPastureBlockEntity;
import com.cobblemon.mod.common.client.entity.PokemonClientDelegate;
import com.cobblemon.mod.common.entity.PosableEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.ai.FormPokemonBehaviour;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1311;
import net.minecraft.class_1314;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_6025;

public class PokemonEntity extends class_1314 implements class_6025, PosableEntity {
    /** The entity type; its factory makes nothing, as an entity needs its Pokémon (use the constructor). */
    public static final class_1299<PokemonEntity> TYPE = class_1299.class_1300.<PokemonEntity>method_5903(
            (type, world) -> null, class_1311.field_17715).method_17687(0.6f, 1.0f).method_5905("cobblemon:pokemon");

    private Pokemon pokemon;
    private final EntitySideDelegate<PokemonEntity> delegate;
    /** Reasons the Pokémon is busy (evolving, being captured, in a cutscene…); busy while any is held. */
    public final List<Object> busyLocks = new ArrayList<>();
    private UUID battleId;
    private PokemonPastureBlockEntity.Tethering tethering;
    private boolean flying, sitting;
    private int cries, brainRemakes;

    public PokemonEntity(class_1937 world, Pokemon pokemon) {
        this(world, pokemon, TYPE);
    }

    public PokemonEntity(class_1937 world, Pokemon pokemon, class_1299<? extends PokemonEntity> type) {
        super(type, world);
        this.delegate = world != null && world.method_8608() ? new PokemonClientDelegate() : new EntitySideDelegate<>() {};
        delegate.initialize(this);
        setPokemon(pokemon);
    }

    public Pokemon getPokemon() { return pokemon; }

    /** Takes the Pokémon's max and current health. */
    public void setPokemon(Pokemon pokemon) {
        this.pokemon = pokemon;
        pokemon.setEntity(this);
        setMaxHealth(pokemon.getHp());
        method_6033(pokemon.getCurrentHealth());
    }

    /** Entity health and the Pokémon's current health move together. */
    @Override
    public void method_6033(float health) {
        super.method_6033(health);
        if (pokemon != null) pokemon.setCurrentHealth((int) Math.ceil(method_6032()));
    }

    @Override public EntitySideDelegate<PokemonEntity> getDelegate() { return delegate; }

    public boolean isBusy() { return !busyLocks.isEmpty(); }
    public void setBattleId(UUID battleId) { this.battleId = battleId; }
    public boolean isBattling() { return battleId != null; }
    public PokemonPastureBlockEntity.Tethering getTethering() { return tethering; }
    public FormPokemonBehaviour getBehaviour() { return pokemon.getForm().getBehaviour(); }
    public boolean isFlying() { return flying; }

    /** Recall: the entity leaves the world and the Pokémon is no longer sent out. */
    public CompletableFuture<Pokemon> recallWithAnimation() {
        if (pokemon.getEntity() == this) pokemon.setEntity(null);
        method_31472();
        return CompletableFuture.completedFuture(pokemon);
    }

    /** No sound is played; the cries are counted. */
    public void cry() { cries++; }
    public int getCries() { return cries; }

    /** Cobblemon rebuilds the entity's Brain; there is no Brain here, the calls are counted. */
    public void remakeBrain() { brainRemakes++; }
    public int getBrainRemakes() { return brainRemakes; }

    /** A wild, free, living Pokémon can be challenged by a living player. */
    public boolean canBattle(class_1657 player) {
        return method_6139() == null && !isBattling() && !isBusy() && method_5805() && player.method_5805();
    }

    // ---- Tameable / TameableEntity
    @Override public UUID method_6139() { return pokemon.getOwnerUUID(); }

    @Override
    public class_1309 method_35057() {
        UUID owner = method_6139();
        if (owner == null || method_37908() == null) return null;
        return method_37908().getPlayerByUuid(owner);
    }

    public boolean method_24345() { return sitting; }

    /** May it attack {@code target} alongside {@code owner}: not the owner, nor anything the owner also owns. */
    public boolean method_6178(class_1309 target, class_1309 owner) {
        if (target == owner || target == this) return false;
        return !(target instanceof class_6025 t && owner != null && owner.method_5667().equals(t.method_6139()));
    }
}

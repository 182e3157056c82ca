package com.ralsarix;

import java.nio.file.Files;
import java.nio.file.Path;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.categories.DamageCategories;
import com.cobblemon.mod.common.api.moves.categories.DamageCategory;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * The host's part, for the tests and the example: starts the mod through the Fabric loader
 * stand-in (once per JVM) and builds a small world: a player, the player's sent-out Pokémon and a
 * wild Pokémon, with the species and move data this run uses.
 */
public final class FabricHost {

    private static boolean started;

    public final MinecraftServer server = new MinecraftServer();
    public final class_3218 level = new class_3218(server);
    public final class_3222 player = new class_3222(server, level, "Ash");
    public final PokemonEntity ally;
    public final PokemonEntity wild;

    /** Starts the mod (config dir in a fresh temp folder) and builds the world. */
    public FabricHost() {
        start();
        player.method_5808(0, 64, 0, 0, 0);
        level.method_8649(player);
        ClientPlayNetworking.connect(player);
        Pokemon mine = charmander();
        Cobblemon.INSTANCE.getStorage().getParty(player).add(mine);
        ally = spawn(mine, 1, 64, 1);
        wild = spawn(bulbasaur(), 0, 64, 6);
    }

    public static synchronized void start() {
        if (started) return;
        try {
            Path config = Files.createTempDirectory("ralsarix-config");
            FabricLoader.getInstance().setConfigDir(config);
            FabricLoader.getInstance().launch(true);
        } catch (Exception e) {
            throw new IllegalStateException("the mod did not start", e);
        }
        started = true;
    }

    public static ElementalType type(String name) {
        ElementalType t = ElementalTypes.INSTANCE.get(name);
        return t != null ? t : ElementalTypes.register(new ElementalType(name, class_2561.method_43470(name), 0, 0));
    }

    public static MoveTemplate move(String name, String type, String category, double power, int pp) {
        DamageCategory c = switch (category) {
            case "physical" -> DamageCategories.INSTANCE.getPHYSICAL();
            case "special" -> DamageCategories.INSTANCE.getSPECIAL();
            default -> DamageCategories.INSTANCE.getSTATUS();
        };
        return new MoveTemplate(name, class_2561.method_43470(name), type(type), c, power, pp);
    }

    /** A Pokémon with flat base stats of 50 and the given moves. */
    public static Pokemon pokemon(String species, int level, String type1, String type2, MoveTemplate... moves) {
        FormData form = new FormData(species, type(type1), type2 == null ? null : type(type2));
        for (var stat : Stats.values()) form.getBaseStats().put(stat, 50);
        Pokemon p = new Pokemon(new Species(species, form), level);
        for (int i = 0; i < moves.length; i++) p.getMoveSet().setMove(i, moves[i].create());
        return p;
    }

    /** The player's Pokémon of the test world: charmander L30 with tackle, ember, dig and growl. */
    public static Pokemon charmander() {
        return pokemon("charmander", 30, "fire", null,
                move("tackle", "normal", "physical", 40, 35),
                move("ember", "fire", "special", 40, 25),
                move("dig", "ground", "physical", 80, 10),
                move("growl", "normal", "status", 0, 40));
    }

    /** The wild Pokémon of the test world: bulbasaur L20 with tackle. */
    public static Pokemon bulbasaur() {
        return pokemon("bulbasaur", 20, "grass", "poison", move("tackle", "normal", "physical", 40, 35));
    }

    public PokemonEntity spawn(Pokemon pokemon, double x, double y, double z) {
        return spawn(level, pokemon, x, y, z);
    }

    public static PokemonEntity spawn(class_3218 level, Pokemon pokemon, double x, double y, double z) {
        PokemonEntity e = new PokemonEntity(level, pokemon);
        e.method_5808(x, y, z, 0, 0);
        level.method_8649(e);
        return e;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }

    // ---- the game client in the same process (single player)

    /** The game client, joined as Ash on first use: Cobblemon's client party holds the ally in slot 0, selected. */
    public net.minecraft.class_310 client() {
        net.minecraft.class_310 mc = net.minecraft.class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1724.method_5628() != player.method_5628()) {
            mc.join(level, player);
            var storage = com.cobblemon.mod.common.client.CobblemonClient.INSTANCE.getStorage();
            storage.setMyParty(new com.cobblemon.mod.common.client.storage.ClientParty(6));
            storage.getMyParty().set(0, ally.getPokemon());
            storage.setSelectedSlot(0);
        }
        return mc;
    }

    /** Server and client tick together, as in a single-player game. */
    public void play(int ticks) {
        net.minecraft.class_310 mc = client();
        for (int i = 0; i < ticks; i++) {
            server.tick();
            mc.clientTick();
        }
    }

    /** The client player looks at the eyes-to-centre line of {@code target}. */
    public void lookAt(net.minecraft.class_1297 target) {
        var me = client().field_1724;
        var from = me.method_33571();
        var to = target.method_19538().method_1031(0, target.method_17682() / 2, 0);
        double dx = to.field_1352 - from.field_1352, dy = to.field_1351 - from.field_1351, dz = to.field_1350 - from.field_1350;
        me.method_36456((float) Math.toDegrees(Math.atan2(-dx, dz)));
        me.method_36457((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
    }

    /** Draws {@code n} frames about 20 ms apart (the UI animates in real time); returns the last. */
    public net.minecraft.class_332 frames(int n) {
        net.minecraft.class_332 g = null;
        for (int i = 0; i < n; i++) {
            if (i > 0) {
                try { Thread.sleep(20); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
            }
            g = client().renderFrame(0f);
        }
        return g;
    }

    /** The texts a frame drew. */
    public static java.util.List<String> texts(net.minecraft.class_332 g) {
        return g.ops().stream().filter(o -> o.kind().equals("text")).map(net.minecraft.class_332.Op::text).toList();
    }

    /** A plain hostile mob (not a creeper), for guard and damage checks. */
    public static class Monster extends net.minecraft.class_1314 implements net.minecraft.class_1569 {
        public static final net.minecraft.class_1299<Monster> TYPE = net.minecraft.class_1299.class_1300
                .<Monster>method_5903(Monster::new, net.minecraft.class_1311.field_17715)
                .method_17687(0.6f, 1.95f).method_5905("minecraft:zombie");

        public Monster(net.minecraft.class_1299<? extends Monster> type, net.minecraft.class_1937 world) {
            super(type, world);
        }
    }

    public Monster monster(double x, double y, double z) {
        Monster m = new Monster(Monster.TYPE, level);
        m.method_5808(x, y, z, 0, 0);
        level.method_8649(m);
        return m;
    }

    /** A monster with the given health that hits Ash (a few ticks in, so the hit is new to his Pokémon). */
    public Monster monsterHitsAsh(double x, double y, double z, float health) {
        Monster m = monster(x, y, z);
        m.setMaxHealth(health);
        m.method_6033(health);
        tick(5);
        hit(m, player, 1f);
        return m;
    }

    /** Puts the Pokémon in Ash's party and sends it out at (x, y, z). */
    public PokemonEntity sendOut(Pokemon pokemon, double x, double y, double z) {
        Cobblemon.INSTANCE.getStorage().getParty(player).add(pokemon);
        return spawn(pokemon, x, y, z);
    }

    /** {@code who} attacks {@code victim} as a mob or player attack does: damage, then who notes whom it hit. */
    public static boolean hit(net.minecraft.class_1309 who, net.minecraft.class_1309 victim, float amount) {
        boolean hurt = victim.method_5643(who.method_48923().method_48812(who), amount);
        if (hurt) who.method_6114(victim);
        return hurt;
    }

    /** Ticks until {@code done} holds, at most {@code max} ticks; returns whether it held. */
    public boolean tickUntil(int max, java.util.function.BooleanSupplier done) {
        for (int i = 0; i < max; i++) {
            if (done.getAsBoolean()) return true;
            server.tick();
        }
        return done.getAsBoolean();
    }
}

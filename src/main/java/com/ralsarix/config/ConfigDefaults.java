/*
 * Provides default contents for list options as compact text entries, each written as a key, an
 * equals sign and a value. Each static method returns a new unmodifiable List.of. The class holds
 * no state and cannot be instantiated, so the only way to use it is to call these factories. The
 * value formats differ from list to list: comma-separated fields, @-separated triples, six hex
 * digits, or hex digits followed by a decimal number.
 */
package com.ralsarix.config;

import java.util.List;

/** Default compact encodings for list-backed config values. */
public final class ConfigDefaults {
    /**
     * A private constructor, so the class is used only through its static methods.
     */
    private ConfigDefaults() {}

    /**
     * Each value has five comma-separated fields: a direction, a side, a Minecraft effect id and
     * two integers. In every entry, lower goes with target and raise goes with self. For example,
     * tailwhip gives lower, target, minecraft:weakness, 200, 0.
     */
    public static List<? extends String> defaultStatMoves() {
        return List.of(
                "tailwhip=lower,target,minecraft:weakness,200,0",
                "growl=lower,target,minecraft:weakness,200,0",
                "leer=lower,target,minecraft:weakness,200,0",
                "screech=lower,target,minecraft:weakness,200,1",
                "charm=lower,target,minecraft:weakness,240,1",
                "stringshot=lower,target,minecraft:slowness,200,1",
                "scaryface=lower,target,minecraft:slowness,200,2",
                "sandattack=lower,target,minecraft:blindness,100,0",
                "swordsdance=raise,self,minecraft:strength,300,1",
                "howl=raise,self,minecraft:strength,300,0",
                "workup=raise,self,minecraft:strength,300,0",
                "irondefense=raise,self,minecraft:resistance,300,1",
                "harden=raise,self,minecraft:resistance,300,0",
                "defensecurl=raise,self,minecraft:resistance,300,0",
                "withdraw=raise,self,minecraft:resistance,300,0",
                "agility=raise,self,minecraft:speed,300,1",
                "doubleteam=raise,self,minecraft:speed,300,0",
                "recover=raise,self,minecraft:regeneration,120,1",
                "bulkup=raise,self,minecraft:strength,300,0");
    }

    /**
     * Each entry has the form move=sound id. Several moves share one id; for example, rockthrow,
     * rockslide and rocksmash all use ralsarix:block.rocksmash.
     */
    public static List<? extends String> defaultMoveSounds() {
        // The keys are unique within this list, but the values repeat. For example, three fire
        // moves share ralsarix:move.flamethrower, and both boomburst and hypervoice map to
        // ralsarix:category.sound.
        return List.of(
                "vinewhip=ralsarix:move.vinewhip",
                "dig=ralsarix:block.dig",
                "rocksmash=ralsarix:block.rocksmash",
                "cut=ralsarix:block.cut",
                "rockthrow=ralsarix:block.rocksmash",
                "rockslide=ralsarix:block.rocksmash",
                "confusion=ralsarix:move.psychic",
                "psybeam=ralsarix:move.psychic",
                "cosmicpower=ralsarix:category.magic",
                "flamethrower=ralsarix:move.flamethrower",
                "fireblast=ralsarix:move.flamethrower",
                "heatwave=ralsarix:move.flamethrower",
                "hydropump=ralsarix:move.hydropump",
                "icebeam=ralsarix:move.icebeam",
                "dragonpulse=ralsarix:move.dragonpulse",
                "boomburst=ralsarix:category.sound",
                "hypervoice=ralsarix:category.sound",
                "psychic=ralsarix:move.psychic",
                "absorb=ralsarix:move.absorb",
                "gigadrain=ralsarix:move.gigadrain",
                "thousandarrows=ralsarix:category.volley",
                "iceshard=ralsarix:category.volley",
                "dragondarts=ralsarix:category.volley");
    }

    /**
     * Each value is a comma-separated list of steps written as id@side@integer, where side is
     * actor or target. In the shown entries the integers never go down along an entry. For
     * example, ember has 0, 2, 3 and 6. explosion and selfdestruct have identical step lists.
     */
    public static List<? extends String> defaultCobblemonMoveSequences() {
        return List.of(
                "ember=cobblemon:ember_firesparks@actor@0,cobblemon:ember_fire@target@2,cobblemon:ember_impact@target@3,cobblemon:ember_impactlinger@target@6",
                "flamethrower=cobblemon:flamethrower_actor@actor@0,cobblemon:flamethrower_target@target@4,cobblemon:flamethrower_target_linger@target@7",
                "confusion=cobblemon:confusion_actor@actor@0,cobblemon:confusion_target@target@4,cobblemon:confusion_impact@target@5,cobblemon:confusion_impactdots@target@6",
                "bubblebeam=cobblemon:bubblebeam_actor@actor@0,cobblemon:bubblebeam_bubbles@target@3,cobblemon:bubblebeam_pop@target@4",
                "dragonclaw=cobblemon:dragonclaw_hand@actor@0,cobblemon:dragonclaw_aura@actor@0,cobblemon:dragonclaw_target@target@3,cobblemon:dragonclaw_targetsparks@target@4",
                "firepunch=cobblemon:firepunch@actor@0,cobblemon:firepunch@target@3",
                "icepunch=cobblemon:icepunch@actor@0,cobblemon:icepunch@target@3",
                "thunderpunch=cobblemon:thunderpunch@actor@0,cobblemon:thunderpunch@target@3",
                "explosion=cobblemon:explosion_charge_accretion@actor@0,cobblemon:explosion_charge_light@actor@2,cobblemon:explosion_burst_fire@target@5,cobblemon:explosion_burst_flash@target@5,cobblemon:explosion_debris_smoke@target@6,cobblemon:explosion_target@target@6",
                "selfdestruct=cobblemon:explosion_charge_accretion@actor@0,cobblemon:explosion_charge_light@actor@2,cobblemon:explosion_burst_fire@target@5,cobblemon:explosion_burst_flash@target@5,cobblemon:explosion_debris_smoke@target@6,cobblemon:explosion_target@target@6",
                "protect=cobblemon:protect-shine@actor@0,cobblemon:protect-block@actor@0,cobblemon:protect-sparkle@actor@1",
                "quickattack=cobblemon:quickattack_dashlines@actor@0,cobblemon:quickattack_dust@actor@0",
                "sandattack=cobblemon:sandattack_actor@actor@0,cobblemon:sandattack_residual@actor@1,cobblemon:sandattack_impact@target@2,cobblemon:sandattack_impactresidual@target@3",
                "sludgebomb=cobblemon:sludgebomb_actor@actor@0,cobblemon:sludgebomb_actortrail@actor@1,cobblemon:sludgebomb_target@target@4,cobblemon:sludgebomb_targetbubbles@target@5,cobblemon:sludgebomb_targetdust@target@6",
                "razorleaf=cobblemon:razorleaf_actor@actor@0,cobblemon:razorleaf_actorexcess@actor@1,cobblemon:razorleaf_target@target@3,cobblemon:razorleaf_targetexcess@target@4",
                "populationbomb=cobblemon:population_bomb_target_mice@target@2",
                "swordsdance=cobblemon:swordsdance_actor@actor@0,cobblemon:swordsdance_sword2@actor@1,cobblemon:swordsdance_sword3@actor@2,cobblemon:swordsdance_sword4@actor@3,cobblemon:swordsdance_sparkle@actor@4",
                "thunderwave=cobblemon:thunderwave_launch@actor@0,cobblemon:thunderwave_actor@actor@0,cobblemon:thunderwave_sparking@target@3,cobblemon:thunderwave_impact1@target@4,cobblemon:thunderwave_impact2@target@4,cobblemon:thunderwave_impact3@target@5",
                "cottonguard=cobblemon:cottonguard@actor@0",
                "minimize=cobblemon:minimize_actor@actor@0",
                "poisonpowder=cobblemon:poisonpowder@actor@0,cobblemon:poisonpowder_cloud@target@3,cobblemon:poisonpowder_land@target@4,cobblemon:poisonpowder_landcloud@target@5",
                "stunspore=cobblemon:stunspore@actor@0,cobblemon:stunspore_cloud@target@3,cobblemon:stunspore_land@target@4,cobblemon:stunspore_landcloud@target@5",
                "sleeppowder=cobblemon:sleeppowder@actor@0,cobblemon:sleeppowder_cloud@target@3,cobblemon:sleeppowder_land@target@4,cobblemon:sleeppowder_landcloud@target@5",
                "spore=cobblemon:spore@actor@0,cobblemon:spore_cloud@target@3,cobblemon:spore_land@target@4,cobblemon:spore_landcloud@target@5",
                "ragepowder=cobblemon:ragepowder@actor@0,cobblemon:ragepowder_cloud@actor@2,cobblemon:ragepowder_land@actor@3,cobblemon:ragepowder_landcloud@actor@4",
                "powder=cobblemon:powder_particles@actor@0,cobblemon:powder_cloud@target@3",
                "synthesis=cobblemon:synthesis_accretion@actor@0,cobblemon:synthesis_sun@actor@2,cobblemon:synthesis_sunlight@actor@3");
    }

    /**
     * There are 18 type entries, and each value is six hexadecimal digits with no # prefix. These
     * are the same 18 type keys as in defaultTypeBlocks.
     */
    public static List<? extends String> defaultTypeColors() {
        return List.of(
                "fire=E62829", "water=2980EF", "grass=3FA129", "electric=FAC000",
                "ice=3FD8FF", "poison=9141CB", "psychic=EF4179", "fairy=EF70EF",
                "fighting=FF8000", "steel=60A1B8", "ghost=704170", "dark=504F3F",
                "ground=915121", "rock=AFA981", "bug=91A119", "dragon=5060E1",
                "flying=81B9EF", "normal=9FA19F");
    }

    /**
     * Maps each of the same 18 types used in defaultTypeColors to a Minecraft block id written
     * with its minecraft: namespace.
     */
    public static List<? extends String> defaultTypeBlocks() {
        return List.of(
                "fire=minecraft:magma_block", "water=minecraft:blue_stained_glass",
                "grass=minecraft:moss_block", "electric=minecraft:gold_block",
                "ice=minecraft:ice", "poison=minecraft:purple_stained_glass",
                "psychic=minecraft:amethyst_block", "fairy=minecraft:pink_stained_glass",
                "fighting=minecraft:red_terracotta", "steel=minecraft:iron_block",
                "ghost=minecraft:sculk", "dark=minecraft:blackstone",
                "ground=minecraft:coarse_dirt", "rock=minecraft:cobblestone",
                "bug=minecraft:green_terracotta", "dragon=minecraft:purpur_block",
                "flying=minecraft:white_wool", "normal=minecraft:smooth_quartz");
    }

    /**
     * There are six entries, each written as move=hex,number: six hex digits without #, a comma,
     * then a decimal number. For example, bulletseed gives 7CB342 and 0.55.
     */
    public static List<? extends String> defaultMoveOverrides() {
        return List.of("shadowball=5A2E8A,1.4", "electroball=FFE14D,1.1",
                "energyball=52C755,1.2", "aurasphere=4DC3FF,1.2",
                "dracometeor=7A5CFF,1.5", "bulletseed=7CB342,0.55");
    }
}

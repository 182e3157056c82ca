// Stand-in for Cobblemon's BattleStartResult: the started battle, or the reasons it did not start.
package com.cobblemon.mod.common.battles;

import java.util.List;

public record BattleStartResult(PokemonBattle battle, List<String> errors) {
}

// Stand-in for Cobblemon's EvolutionProxy: gives the side's evolution controller.
package com.cobblemon.mod.common.api.pokemon.evolution;

public class EvolutionProxy {
    private final EvolutionController controller = new EvolutionController();

    public EvolutionController current() { return controller; }
}

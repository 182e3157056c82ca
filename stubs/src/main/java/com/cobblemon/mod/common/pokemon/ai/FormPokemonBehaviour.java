// Stand-in for Cobblemon's FormPokemonBehaviour: only its moving part.
package com.cobblemon.mod.common.pokemon.ai;

public class FormPokemonBehaviour {
    private final MoveBehaviour moving = new MoveBehaviour();

    public MoveBehaviour getMoving() { return moving; }
}

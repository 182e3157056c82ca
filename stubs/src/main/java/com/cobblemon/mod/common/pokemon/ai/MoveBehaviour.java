// Stand-in for Cobblemon's MoveBehaviour: whether the form can walk and fly (walks, doesn't fly, by default).
package com.cobblemon.mod.common.pokemon.ai;

public class MoveBehaviour {
    /** Cobblemon's WalkBehaviour, reduced to its flag. */
    public static class Walk {
        private boolean canWalk = true;
        public boolean getCanWalk() { return canWalk; }
    }

    /** Cobblemon's FlyBehaviour, reduced to its flag. */
    public static class Fly {
        private boolean canFly = false;
        public boolean getCanFly() { return canFly; }
    }

    private final Walk walk = new Walk();
    private final Fly fly = new Fly();

    public Walk getWalk() { return walk; }
    public Fly getFly() { return fly; }
}

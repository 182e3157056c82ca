/*
 * Each constant fixes a range band in blocks and whether the attack is ranged. projectile() and
 * indirect() are decided by fixed groups of constants, not by the stored flags. DamageModel takes
 * CONTACT when there is no move and scales indirect deliveries against non-Pokémon targets.
 */
package com.ralsarix.combat;

/**
 * Modo de entrega de un movimiento: alcance mínimo/máximo, si es a distancia, si es
 * directo, si es proyectil y si es indirecto.
 */
public enum Delivery {
    /**
     * CONTACT and BLAST have a 0–0 range and are not ranged.
     */
    CONTACT(0, 0, false, false),
    ARROW(4, 14, true, false),
    BULLET(4, 14, true, false),
    GUIDED(5, 16, true, false),
    BEAM(3, 16, true, true),
    SOUND(2, 8, true, true),
    PSYCHIC(3, 12, true, true),
    LEAVES(3, 12, true, false),
    LEAF_STORM(3, 12, true, true),
    WIND(3, 14, true, true),
    BLAST(0, 0, false, false);

    public final double minRange;
    public final double maxRange;
    private final boolean ranged;
    private final boolean direct;

    Delivery(double minRange, double maxRange, boolean ranged, boolean direct) {
        this.minRange = minRange;
        this.maxRange = maxRange;
        this.ranged = ranged;
        this.direct = direct;
    }

    public boolean ranged() { return ranged; }

    public boolean direct() { return direct; }

    public boolean projectile() {
        return this == ARROW || this == BULLET || this == GUIDED || this == LEAVES;
    }

    public boolean indirect() {
        return this == BEAM || this == SOUND || this == PSYCHIC
                || this == LEAF_STORM || this == WIND;
    }
}

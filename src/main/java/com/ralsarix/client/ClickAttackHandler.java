package com.ralsarix.client;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ralsarix.FxConfig;

import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_6025;
import net.minecraft.class_6862;
import net.minecraft.class_746;
import net.minecraft.class_7924;

/**
 * Ataques por CLICK para el Pokemon propio montado.
 *
 * Mientras el jugador va montado y controla su propio Pokemon, con la mano vacia o con
 * un Ride Focus, los clicks se convierten en ataques del Pokemon:
 *   click izquierdo -> slot 0 (o la tecla de movimiento bindeada a ese boton)
 *   click derecho   -> slot 1 (o la tecla de movimiento bindeada a ese boton)
 *
 * El resto del tiempo los clicks quedan intactos. Sin tecla de movimiento en el raton,
 * requiere {@code enableClickAttacks} en la config.
 */
public final class ClickAttackHandler {

    private ClickAttackHandler() {}

    /**
     * Devuelve true si consumio la pulsacion: en ese caso el llamador cancela el input original.
     *
     * @param attack  true = click izquierdo (ataque)
     * @param useItem true = click derecho (usar)
     * @param hand    mano del uso; solo la principal dispara con el click derecho
     * @param mapping el KeyMapping que recibe el input, puede ser null
     */
    public static boolean onInteraction(boolean attack, boolean useItem,
                                        class_1268 hand, class_304 mapping) {
        if (!attack && !useItem) return false;
        if (!FxConfig.COMMON.selector.enableMoveSelector.get()) return false;

        class_310 mc = class_310.method_1551();
        class_746 player = mc.field_1724;
        if (player == null || mc.field_1687 == null || mc.field_1755 != null) return false;
        // Cheap player-state checks run before the mount and ownership lookups.
        if (player.method_7325() || player.method_5715() || player.method_6115()) return false;
        // Solo montado en un Pokemon propio.
        if (!(player.method_5854() instanceof PokemonEntity mount)) return false;
        if (!isOwnPokemon(mount, player)) return false;

        // Solo si el jugador es quien controla la montura.
        if (mount.method_5642() != player) return false;

        boolean focus = isRideFocus(player.method_6047());
        if (attack) {
            // A left click is taken over only with an empty main hand or a Ride Focus in it.
            if (!player.method_6047().method_7960() && !focus) return false;
        } else {
            // Right clicks fire only on the main-hand pass. The off-hand pass is left to vanilla.
            if (hand != class_1268.field_5808) return false;
            if (!player.method_6047().method_7960() && !focus) return false;
            // Without a Ride Focus, anything held in the off hand also leaves the right click to
            // vanilla.
            if (!focus && !player.method_6079().method_7960()) return false;
        }

        int slot = slotFor(attack);
        // -1 means no move key is on this button and click attacks are off in config.
        if (slot < 0) return false;

        // Si la mira apunta a otro Pokemon propio, el click queda para vanilla.
        class_1297 targeted = mc.field_1692;
        // Aiming at the mount itself still fires the move. Only a different owned Pokémon keeps
        // the click for vanilla.
        if (targeted != null && targeted != mount && isOwnPokemon(targeted, player)) return false;

        if (mapping != null) {
            // Soltar la tecla para que el input original no siga activo.
            mapping.method_23481(false);
        }
        AttackNameHud.triggerMove(slot, ClientSelectorState.partySlotOf(mount));
        return true; // el llamador cancela el input original
    }

    private static int slotFor(boolean attack) {
        int button = attack ? 0 : 1; // GLFW: 0 = izquierdo, 1 = derecho
        // The first move key bound to this mouse button wins, so index order 0..3 settles
        // duplicates.
        for (int i = 0; i < ClientSelectorState.MOVE_KEYS.length; i++) {
            class_3675.class_306 key = ClientSelectorState.boundKey(ClientSelectorState.MOVE_KEYS[i]);
            if (key.method_1442() == class_3675.class_307.field_1672 && key.method_1444() == button) {
                return i; // tecla de movimiento explícita en el ratón
            }
        }
        // Por defecto, click izquierdo = slot 0 y derecho = slot 1, si la config lo permite.
        return FxConfig.CLIENT.controls.enableClickAttacks.get() ? button : -1;
    }

    // Ride Focus de pokerider: con uno en la mano principal los clicks siguen disparando ataques.
    private static final class_6862<class_1792> RIDE_FOCUS =
            class_6862.method_40092(
                    class_7924.field_41197,
                    class_2960.method_60655(
                            "pokerider", "ride_focus"));

    private static boolean isRideFocus(class_1799 stack) {
        // The empty check runs first, so an empty stack never reaches the tag test.
        return !stack.method_7960() && stack.method_31573(RIDE_FOCUS);
    }

    private static boolean isOwnPokemon(class_1297 e, class_746 player) {
        if (!(e instanceof PokemonEntity)) return false;
        UUID me = player.method_5667();
        // An entity whose owner UUID is null fails the equals and counts as not owned.
        return e instanceof class_6025 owned
                && me.equals(owned.method_6139());
    }
}

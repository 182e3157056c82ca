package com.ralsarix.client;

import com.ralsarix.FxConfig;
import com.ralsarix.network.FxNetwork;
import com.ralsarix.network.SelectorPackets;
import com.ralsarix.util.Msg;

import java.util.List;
import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;

/** Toasts de nombre/tipo de ataque + selector de movimientos. Cliente-puro. */
public final class AttackNameHud {

    private AttackNameHud() {}

    /**
     * The toast lasts 900 ms in total, including fade in and fade out.
     */
    private static final long DURATION_MS = 900;
    private static String text = null;
    private static String typeName = "normal";
    private static long shownAt = 0;

    public static void show(final String moveDisplay, final String type) {
        text = moveDisplay;
        // A null type falls back to "normal"; Locale.ROOT keeps lowercasing independent of the
        // user locale.
        typeName = type == null ? "normal" : type.toLowerCase(Locale.ROOT);
        shownAt = System.currentTimeMillis();
    }

    /** Tecla del selector de movimientos y atajos de ataque. */
    public static void onClientTick() {
        final class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1687 == null) return;
        // Kill-switch del selector.
        if (!FxConfig.COMMON.selector.enableMoveSelector.get()) return;
        // consumeClick en un bucle: una pulsación rápida puede encolar más de uno.
        while (ClientSelectorState.SELECTOR_KEY.method_1436()) {
            // Solo se abre si no hay otra pantalla abierta.
            if (mc.field_1755 == null) {
                // The target is taken before reset and before the screen opens, so it reflects
                // what was aimed at when the key was pressed.
                MoveSelectorScreen.TargetPick preTarget = MoveSelectorScreen.pickTarget();
                ClientSelectorState.reset();
                ClientSelectorState.movesSlot = ClientSelectorState.cobblemonSelectedSlot();
                // The moves list arrives asynchronously; the screen opens without waiting for it.
                FxNetwork.sendToServer(new SelectorPackets.RequestMoves(ClientSelectorState.movesSlot));
                // el objetivo se fija antes de abrir la pantalla
                mc.method_1507(new MoveSelectorScreen(preTarget));
            }
        }
        // Runs even when the selector key did nothing, but never if the selector kill-switch above
        // returned early.
        handleMoveHotkeys(mc);
    }

    private static final int HOTKEY_TIMEOUT_TICKS = 30; // ~1.5 s de gracia

    public static void triggerMove(final int slot) { triggerMove(slot, -1); }

    /**
     * Lanza el ataque del slot dado con el apuntado ACTUAL. Si la lista de
     * movimientos aún no llegó, la pulsación espera hasta
     * {@link #HOTKEY_TIMEOUT_TICKS} ticks. {@code partySlotOverride >= 0} lanza como
     * ESE Pokémon del grupo (-1 = el seleccionado actualmente).
     */
    public static void triggerMove(final int slot, final int partySlotOverride) {
        // Atacante = el Pokémon del slot seleccionado en la party.
        int desired = partySlotOverride >= 0 ? partySlotOverride
                : ClientSelectorState.cobblemonSelectedSlot();
        // Switching Pokémon discards state tied to the previous one, so an older moves list is not
        // reused.
        if (desired != ClientSelectorState.movesSlot) ClientSelectorState.reset(); // cambio de Pokémon
        ClientSelectorState.movesSlot = desired;
        // Only one press can wait at a time; a new press replaces the previous one and restarts
        // the timeout.
        ClientSelectorState.pendingHotkeySlot = slot;
        // The target is captured at press time, not when the moves list arrives.
        ClientSelectorState.pendingHotkeyPick = MoveSelectorScreen.pickTarget();
        ClientSelectorState.pendingHotkeyTicks = HOTKEY_TIMEOUT_TICKS;
        // Requested every time, even if a list is already held, so PP values are fresh.
        FxNetwork.sendToServer(new SelectorPackets.RequestMoves(desired)); // refresca PP en vuelo
    }

    /**
     * Teclas de ataque directas + la tecla de orden. Cuando llega la lista de
     * movimientos, ejecuta la pulsación pendiente.
     */
    private static void handleMoveHotkeys(final class_310 mc) {
        // With hotkeys disabled only the keys are not polled; a pending press (a click while
        // riding) still runs.
        boolean hotkeys = FxConfig.CLIENT.controls.enableMoveHotkeys.get();
        if (hotkeys && mc.field_1755 == null) {
            // Tecla de orden para el Pokémon seleccionado.
            while (ClientSelectorState.ORDER_KEY.method_1436())
                FxNetwork.sendToServer(new SelectorPackets.SetBehavior(-1, -1, null,
                        ClientSelectorState.cobblemonSelectedSlot()));
            for (int i = 0; i < ClientSelectorState.MOVE_KEYS.length; i++) {
                // Cada tecla se consume siempre; las vinculadas a un botón del
                // ratón no disparan el ataque desde aquí.
                boolean fired = false;
                while (ClientSelectorState.MOVE_KEYS[i].method_1436()) fired = true;
                // Mouse-bound keys are still drained here, so their queued clicks don't pile up.
                if (fired && !ClientSelectorState.isMouseClickKey(ClientSelectorState.MOVE_KEYS[i])) {
                    triggerMove(i);
                }
            }
        } else if (hotkeys) {
            // Con pantalla abierta se descartan las pulsaciones encoladas.
            for (class_304 k : ClientSelectorState.MOVE_KEYS)
                while (k.method_1436()) { }
        }

        final int slot = ClientSelectorState.pendingHotkeySlot;
        if (slot < 0) return;
        // The countdown runs before the arrival check, so waiting for the list uses up the 30
        // ticks.
        if (--ClientSelectorState.pendingHotkeyTicks <= 0) {
            ClientSelectorState.clearPendingHotkey(); // sin respuesta: se olvida la pulsación
            return;
        }
        // Still waiting: the pending press is kept for the next tick.
        if (ClientSelectorState.attackerId < 0) return; // la lista aún no llega
        final Object pending = ClientSelectorState.pendingHotkeyPick;
        // Cleared before validation, so an invalid press is dropped instead of retried.
        ClientSelectorState.clearPendingHotkey();
        if (!(pending instanceof MoveSelectorScreen.TargetPick pick)) return;
        final List<SelectorPackets.MoveEntry> moves = ClientSelectorState.moves;
        // A slot index past the end of the list counts as an empty slot.
        if (slot >= moves.size()) {
            mc.field_1724.method_7353(
                    Msg.tr("slot_empty", "Ese slot de ataque está vacío").method_27692(class_124.field_1080), true);
            return;
        }
        final var move = moves.get(slot);
        // Zero PP only blocks the move when PP consumption is enabled.
        if (move.currentPp() <= 0 && FxConfig.COMMON.selector.consumePP.get()) {
            mc.field_1724.method_7353(
                    Msg.tr("no_pp", "¡Sin PP!").method_27692(class_124.field_1061), true);
            return;
        }
        FxNetwork.sendToServer(new SelectorPackets.ExecuteMove(
                ClientSelectorState.attackerId, slot,
                pick.entityId(), pick.hasBlock(), pick.blockPos(), pick.face(), pick.aim()));
        // The toast shows as soon as the request is sent, without waiting for the server.
        show(move.display(), move.type());
    }

    /** Dibuja el toast con el nombre y tipo del ataque sobre el centro de la pantalla. */
    public static void onRenderOverlay(final class_332 g) {
        if (text == null) return;
        final long elapsed = System.currentTimeMillis() - shownAt;
        // Clearing text makes later frames return at the first check.
        if (elapsed > DURATION_MS) { text = null; return; }
        // t runs from 0 to 1 over the toast lifetime.
        final float t = elapsed / (float) DURATION_MS;
        // Fades in over the first 12% (about 108 ms), holds until 60%, then fades linearly; at
        // t=0.8 alpha is 0.5.
        final float a = FxTheme.easeOut(Math.min(1f, t / 0.12f))
                * (t < 0.6f ? 1f : 1f - (t - 0.6f) / 0.4f);
        // Nearly invisible frames are skipped entirely.
        if (a < 0.03f) return;
        final class_310 mc = class_310.method_1551();
        final int cx = g.method_51421() / 2;
        final int rise = Math.round(8 * FxTheme.easeOut(t));
        final String label = text;
        // Width: 22 px for icon and left padding, the text width, and 8 px right padding.
        final int w = 22 + mc.field_1772.method_1727(label) + 8, h = 20;
        // The toast sits 46 px above the screen center and rises up to 8 px as it eases out.
        final int x0 = cx - w / 2, y0 = g.method_51443() / 2 - 46 - rise;
        final int x1 = x0 + w, y1 = y0 + h;
        final int typeColor = FxTheme.typeColor(typeName);
        FxTheme.panel(g, x0, y0, x1, y1, a);
        FxTheme.roundBorder(g, x0, y0, x1, y1, FxTheme.fade(FxTheme.withAlpha(typeColor, 192), a));
        g.method_25294(x0 + 2, y1 - 2, x1 - 2, y1 - 1, FxTheme.fade(typeColor, a));
        // Pulso dorado de entrada
        if (FxConfig.CLIENT.battleUi.selectedGoldHighlight.get() && t < 0.35f) {
            float pa = 1f - t / 0.35f;
            FxTheme.roundBorder(g, x0 - 1, y0 - 1, x1 + 1, y1 + 1, FxTheme.fade(0xFFFFE890, a * pa));
            FxTheme.roundBorder(g, x0 - 2, y0 - 2, x1 + 2, y1 + 2, FxTheme.fade(0x80FFC928, a * pa));
        }
        FxTheme.typeIcon(g, typeName, x0 + 1, y0 + 1, a);
        FxTheme.text(g, mc.field_1772, label, x0 + 18 + 4, y0 + 6, 0xFFFFFFFF, a);
    }
}

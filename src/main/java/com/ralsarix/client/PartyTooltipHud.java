package com.ralsarix.client;

import com.cobblemon.mod.common.client.keybind.keybinds.HidePartyBinding;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.ralsarix.FxConfig;
import com.ralsarix.util.Msg;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_746;

/**
 * Hint popup anchored next to the Cobblemon party column, aligned with the selected
 * slot, showing the scroll key, a "+" and an animated mouse followed by the action
 * text. Stays on screen for the configured number of seconds, fading in and out.
 */
public final class PartyTooltipHud {

    /**
     * The fade-in is eased over the first 180 ms; the fade-out is linear over the last 500 ms of
     * the total.
     */
    private static final long FADE_IN_MS = 180;
    private static final long FADE_OUT_MS = 500;

    /** Panel geometry. */
    private static final int PANEL_RIGHT = 74;
    private static final int SLOT_STEP = 34;

    /**
     * shownAt 0 means hidden. lastSlot MIN_VALUE means no slot has been seen yet, so the first
     * reading never triggers the popup.
     */
    private static long shownAt = 0;
    private static int lastSlot = Integer.MIN_VALUE;

    // Fallback: detect a newly appeared owned Pokémon entity nearby.
    private static Set<Integer> knownOwned = null;
    private static int scanCooldown = 0;

    private PartyTooltipHud() {}

    /** Starts (or restarts) the tooltip. */
    public static void show() {
        shownAt = System.currentTimeMillis();
    }

    /**
     * Called right after a wheel scroll changed the selection: records the current
     * slot and hides the tooltip.
     */
    public static void onWheelScrolled() {
        // Recording the slot here means the next tick sees no change and does not reopen the
        // tooltip that scrolling just hid.
        int slot = ClientSelectorState.cobblemonSelectedSlot();
        if (slot >= 0) lastSlot = slot;
        shownAt = 0;
    }

    public static void onClientTick() {
        class_310 mc = class_310.method_1551();
        class_746 p = mc.field_1724;
        // Outside a world, all state is reset so a rejoin does not compare against an old slot or
        // entity set.
        if (p == null || mc.field_1687 == null) {
            lastSlot = Integer.MIN_VALUE;
            knownOwned = null;
            shownAt = 0;
            return;
        }

        // Primary signal: the selected slot changing.
        int slot = ClientSelectorState.cobblemonSelectedSlot();
        if (slot >= 0) {
            // Negative slot readings are ignored and leave lastSlot unchanged.
            if (lastSlot != Integer.MIN_VALUE && slot != lastSlot) show();
            lastSlot = slot;
        }

        // Fallback signal: an owned Pokémon entity appeared nearby. Throttled.
        if (--scanCooldown > 0) return;
        // The pre-decrement check skips 4 ticks after each reset to 5, so a scan runs every 5th
        // tick.
        scanCooldown = 5;

        Set<Integer> owned = new HashSet<>();
        boolean sentOut = false;
        UUID me = p.method_5667();
        var nearby = mc.field_1687.method_8390(PokemonEntity.class,
                p.method_5829().method_1014(64.0), e -> me.equals(e.method_6139()));
        for (PokemonEntity pe : nearby) {
            owned.add(pe.method_5628());
            // Owned now but not seen on the previous scan: it was just sent out.
            if (knownOwned != null && !knownOwned.contains(pe.method_5628())) sentOut = true;
        }
        knownOwned = owned;
        if (sentOut) {
            show();
            ClientSelectorState.reset();
        }
    }

    public static void onRenderOverlay(class_332 g) {
        if (shownAt == 0) return;
        if (!FxConfig.CLIENT.controls.showPartyScrollTooltip.get()) return;
        if (!FxConfig.CLIENT.controls.enablePartyScroll.get()) return;

        class_310 mc = class_310.method_1551();
        if (mc.field_1755 != null || mc.field_1690.field_1842) return;
        try {
            if (HidePartyBinding.INSTANCE.getShouldHide()) return;
        } catch (Throwable e) {
            // Cobblemon binding unavailable; keep drawing.
        }

        // Seconds become milliseconds; for example, 3.0 gives 3000.
        long total = Math.round(FxConfig.CLIENT.controls.partyTooltipSeconds.get() * 1000.0);
        long elapsed = System.currentTimeMillis() - shownAt;
        if (elapsed > total) {
            shownAt = 0;
            return;
        }
        // With total 3000, elapsed 90 gives fadeIn 0.5 and elapsed 2750 gives fadeOut 0.5. A total
        // under 500 ms never reaches full opacity.
        float fadeIn = Math.min(1f, elapsed / (float) FADE_IN_MS);
        float fadeOut = Math.min(1f, (total - elapsed) / (float) FADE_OUT_MS);
        float a = FxTheme.easeOut(fadeIn) * fadeOut;
        // Drawing is skipped below 3% opacity.
        if (a < 0.03f) return;

        class_327 font = mc.field_1772;
        String keyLabel = keyLabel();
        String action = Msg.text("swap_pokemon", "Cambiar Pokémon");
        final int pad = 5, h = 18, gap = 3, mouseW = 9;
        // The key box is at least 14 px wide, so any label up to 8 px wide gets 14.
        int keyW = Math.max(14, font.method_1727(keyLabel) + 6);
        int plusW = font.method_1727("+");
        int w = pad + keyW + gap + plusW + gap + mouseW + 5 + font.method_1727(action) + pad;

        // Vertically aligned to the selected party slot.
        int count = ClientSelectorState.partySize();
        // Clamps the slot to 0..count-1; with count 0, the result is 0.
        int idx = Math.max(0, Math.min(count - 1, ClientSelectorState.cobblemonSelectedSlot()));
        // For example, screen height 240, count 6 and slot 2 give top 120 - 90 - 10 = 20 and cy =
        // 20 + 68 + 15 = 103.
        int columnTop = g.method_51443() / 2 - (count * 30) / 2 - 10;
        int cy = columnTop + idx * SLOT_STEP + 15;
        // Clamped so the panel keeps a 4 px margin from the top and bottom edges.
        int y0 = Math.max(4, Math.min(g.method_51443() - h - 4, cy - h / 2));
        int x0 = PANEL_RIGHT + 4;
        int x1 = x0 + w, y1 = y0 + h;
        int accent = FxTheme.accent();

        FxTheme.panel(g, x0, y0, x1, y1, a);
        FxTheme.roundBorder(g, x0, y0, x1, y1, FxTheme.fade(FxTheme.withAlpha(accent, 0xB0), a));
        FxTheme.arrow(g, x0 - 3, y0 + h / 2, 3, 2, FxTheme.fade(FxTheme.withAlpha(accent, 0xD0), a));

        int x = x0 + pad;
        int ky = y0 + (h - 12) / 2;
        FxTheme.roundRect(g, x, ky, x + keyW, ky + 12, FxTheme.fade(0xFF2A3442, a));
        FxTheme.roundBorder(g, x, ky, x + keyW, ky + 12, FxTheme.fade(0xFF6B7A8C, a));
        FxTheme.textCentered(g, font, keyLabel, x + keyW / 2, ky + 2, 0xFFFFFFFF, a);
        x += keyW + gap;
        FxTheme.text(g, font, "+", x, y0 + 5, FxTheme.textDim(), a);
        x += plusW + gap;
        mouse(g, x, y0 + 2, a, accent);
        x += mouseW + 5;
        FxTheme.text(g, font, action, x, y0 + 5, FxTheme.textPrimary(), a);
    }

    /** Small mouse with a gently bouncing scroll wheel. */
    private static void mouse(class_332 g, int x, int y, float a, int accent) {
        int line = FxTheme.fade(0xFFC9D3DE, a);
        FxTheme.roundBorder(g, x, y, x + 9, y + 14, line);
        g.method_25294(x + 1, y + 6, x + 8, y + 7, line);
        // The wheel mark shifts by one pixel every 220 ms.
        int dy = (int) ((System.currentTimeMillis() / 220) % 2); // bounce 0/1
        g.method_25294(x + 4, y + 2 + dy, x + 5, y + 5 + dy, FxTheme.fade(accent, a));
    }

    /** Compact label for the bound scroll key, or a dash when unbound. */
    private static String keyLabel() {
        String k = ClientSelectorState.shortKeyName(ClientSelectorState.PARTY_SCROLL_KEY);
        // A null key name is shown as a dash.
        return k == null ? "—" : k;
    }
}

/*
 * Shows a radial picker of up to four moves that stays open while the selector key is held, and
 * sends the chosen slot with a pre-captured target to the server once the key is released, pressed
 * again or the left button is used. The static pickTarget and pickEntity run before construction
 * to capture a TargetPick, which is either a locked or aimed entity, a block hit or a bare aim
 * point. Each frame the render method advances wall-clock animations, lays out a scaled panel near
 * the bottom-left, resolves the selection from the mouse, then draws the centre reticle and the
 * panel. Moves, attacker id and behaviour mode are read from ClientSelectorState, which every
 * close path resets.
 */
package com.ralsarix.client;

import com.ralsarix.FxConfig;
import com.ralsarix.network.FxNetwork;
import com.ralsarix.network.SelectorPackets;
import com.ralsarix.util.Msg;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.class_1041;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1675;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_437;
import net.minecraft.class_746;

public class MoveSelectorScreen extends class_437 {
    /**
     * Panel geometry in unscaled panel units; the four slots are centred OFF_X or OFF_Y away from
     * the dial centre.
     */
    private static final int SLOT_W = 96;
    private static final int SLOT_H = 24;
    private static final int OFF_X = 62;
    private static final int OFF_Y = 37;
    private static final int CANCEL_HALF = 10;
    private static final int CROSS_W = 220;
    private static final int CROSS_H = 98;
    private static final int PAD = 6;
    private static final int HEADER_H = 11;
    private static final int DETAIL_H = 12;
    private static final int MODES_H = 13;
    private static final int GAP = 5;
    /**
     * 6 + 220 + 6 = 232 units wide.
     */
    private static final int PANEL_W = PAD + CROSS_W + PAD;
    private static final int PANEL_H = 160;

    private static final int MARGIN = 8;
    /**
     * Dial centre: x = 6 + 110 = 116, y = 6 + 11 + 5 + 49 = 71.
     */
    private static final int DIAL_CX = PAD + CROSS_W / 2;
    private static final int DIAL_CY = PAD + HEADER_H + GAP + CROSS_H / 2;
    /**
     * 6 + 11 + 5 + 98 + 5 = 125, so the detail row spans 125 to 137, and the mode strip at 141
     * ends at 154, inside PANEL_H.
     */
    private static final int DETAIL_Y = PAD + HEADER_H + GAP + CROSS_H + GAP;
    private static final int MODES_Y = 141;

    /**
     * Radius in screen pixels around the screen centre inside which a gesture selects nothing.
     */
    private static final int GESTURE_DEADZONE = 14;

    private static final int MODE_COUNT = 3;

    /**
     * entityId is -1 when no entity was picked; blockPos and face only mean something when
     * hasBlock is set; aim is null for entity picks, otherwise the hit point or the far end of the
     * ray.
     */
    public record TargetPick(int entityId, boolean hasBlock, long blockPos, int face, class_243 aim) {}

    /**
     * Takes a segment index, not an ordinal; any index other than 0 or 1 gets the third label.
     */
    private static String modeLabel(int i) {
        return switch (i) {
            case 0 -> Msg.text("mode_guard", "Guardia");
            case 1 -> Msg.text("mode_wander", "Vagar");
            default -> Msg.text("mode_follow", "Seguir");
        };
    }

    // Behaviour ordinal shown in each mode segment, left to right.
    private static final int[] MODE_ORDINALS = { 2, 1, 0 };

    /**
     * Inverse of MODE_ORDINALS: ordinal 2 maps to 0, 1 to 1, 0 to 2; an unknown ordinal falls back
     * to the last segment.
     */
    private static int modeIndex(int ordinal) {
        for (int i = 0; i < MODE_ORDINALS.length; i++) {
            if (MODE_ORDINALS[i] == ordinal) return i;
        }
        return MODE_ORDINALS.length - 1;
    }

    /**
     * Per-slot offsets in screen orientation (y grows downward): slot 0 up, 1 right, 2 down, 3
     * left; gestures and reticle arrows use the same order.
     */
    private static final int[][] SLOT_DIR = { {0, -1}, {1, 0}, {0, 1}, {-1, 0} };

    private static final int GOLD = 0xFFFFC928;
    private static final int GOLD_LIGHT = 0xFFFFE890;

    private final TargetPick pick;
    /**
     * -1 means no slot; lastSelected only exists to detect a change so the newly picked slot can
     * flash.
     */
    private int selected = -1;
    private int lastSelected = -1;
    private boolean overCancel = false;

    /**
     * Zero marks the first frame, which then animates with dt = 0.
     */
    private long lastFrameNanos = 0L;
    /**
     * open and lock are animation progress values between 0 and 1.
     */
    private float open = 0.0f;
    private float lock = 0.0f;
    private final float[] hover = new float[4];
    private final float[] flash = new float[4];
    private float cancelHover = 0.0f;
    private final float[] modeHover = new float[MODE_COUNT];
    /**
     * Negative is a sentinel, so the first frame snaps the mode indicator into place instead of
     * sliding it in from segment 0.
     */
    private float modeSlide = -1.0f;

    /**
     * Compared by reference: names are re-ellipsized only when ClientSelectorState.moves is
     * replaced by a new list.
     */
    private List<SelectorPackets.MoveEntry> cachedMoves = null;
    private final String[] cachedNames = new String[4];

    /**
     * Screen position of the panel's top-left and the panel-to-screen scale, recomputed by layout
     * every frame.
     */
    private float panelX;
    private float panelY;
    private float panelScale = 1.0f;

    public MoveSelectorScreen(TargetPick pick) {
        super(Msg.tr("selector_title", "Selector de ataque"));
        this.pick = pick;
    }

    /**
     * Precedence: the lock-on entity, then the first matching entity along the view within
     * selectorRange, then a block hit, then an empty pick that only carries the ray end as aim.
     */
    public static TargetPick pickTarget() {
        class_1297 locked = LockOnHandler.lockedEntity();
        if (locked != null) return new TargetPick(locked.method_5628(), false, 0L, -1, null);

        class_310 mc = class_310.method_1551();
        class_1297 cam = mc.method_1560();
        if (cam == null) return new TargetPick(-1, false, 0L, -1, null);

        double range = FxConfig.COMMON.selector.selectorRange.get();

        class_1297 hitEntity = pickEntity(range);
        if (hitEntity != null) return new TargetPick(hitEntity.method_5628(), false, 0L, -1, null);

        class_243 eye = CameraView.origin(1.0f);
        // The ray is lengthened by the gap between the camera origin and the point cam.method_5836
        // gives, so reach beyond that point stays selectorRange; with an origin 4 units away and a
        // range of 24 the ray is 28 long.
        class_243 end = eye.method_1019(CameraView.look(1.0f).method_1021(range + eye.method_1022(cam.method_5836(1.0f))));
        class_3965 blockHit = cam.method_37908().method_17742(new class_3959(eye, end,
                class_3959.class_3960.field_17559, class_3959.class_242.field_1345, cam));

        // Only a hit of type field_1332 counts as a block pick, and its hit position becomes the
        // aim.
        if (blockHit.method_17783() == class_239.class_240.field_1332) {
            return new TargetPick(-1, true, blockHit.method_17777().method_10063(),
                    blockHit.method_17780().method_10146(), blockHit.method_17784());
        }
        // Nothing hit: the far end of the ray still gives the server a direction to use.
        return new TargetPick(-1, false, 0L, -1, end);
    }

    /**
     * Returns null with no camera entity, no candidate on the ray, or a candidate hidden behind a
     * block.
     */
    public static class_1297 pickEntity(double range) {
        class_310 mc = class_310.method_1551();
        class_1297 cam = mc.method_1560();
        if (cam == null) return null;

        class_243 eye = CameraView.origin(1.0f);
        class_243 look = CameraView.look(1.0f);
        range += eye.method_1022(cam.method_5836(1.0f));
        class_243 end = eye.method_1019(look.method_1021(range));
        // Candidate search box covers the whole ray, grown by 1 on every side.
        class_238 box = new class_238(eye, end).method_1014(1.0);

        Set<class_1297> excluded = new HashSet<>();
        excluded.add(cam);
        // Walks the chain of vehicles; Set.add returns false on a repeat, which ends the loop if
        // the chain ever loops back.
        for (class_1297 vehicle = cam.method_5854(); vehicle != null && excluded.add(vehicle);
            vehicle = vehicle.method_5854()) {}

        // The final argument is the squared range, matching the squared-distance limit of the
        // search.
        class_3966 hit = class_1675.method_18075(cam, eye, end, box,
                e -> e instanceof class_1309 && !excluded.contains(e) && !AimFilter.excluded(e)
                        && e.method_5863() && !e.method_7325(),
                range * range);
        if (hit == null) return null;

        // Reject the entity if a block sits clearly in front of it.
        class_3965 wall = cam.method_37908().method_17742(new class_3959(eye, hit.method_17784(),
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, cam));
        if (wall.method_17783() == class_239.class_240.field_1332) {
            // Squared distances with a 0.25 margin, so a block touching the hit point does not
            // hide the entity: entity at 10 (100), wall at 9.9 (98.01 < 99.75) rejects; wall at
            // 9.99 (99.8) keeps it.
            if (wall.method_17784().method_1025(eye) < hit.method_17784().method_1025(eye) - 0.25) return null;
        }
        return hit.method_17782();
    }

    @Override public boolean method_25421() { return false; }

    /**
     * Empty body, so this hook draws nothing; all drawing happens in method_25394.
     */
    @Override public void method_25420(class_332 g, int mouseX, int mouseY, float partialTick) {}

    @Override
    public void method_25393() {
        // Polls the key each call, so letting go of it confirms the choice even without a key
        // event reaching the screen.
        if (!PartyScrollHandler.isHeld(ClientSelectorState.SELECTOR_KEY)) confirmAndClose();
    }

    /**
     * Sends nothing when over cancel, with no selection, with a slot beyond the move list or while
     * the attacker id is unset; every path ends by closing, which resets ClientSelectorState.
     */
    private void confirmAndClose() {
        if (!overCancel && selected >= 0) {
            List<SelectorPackets.MoveEntry> moves = ClientSelectorState.moves;
            if (selected < moves.size() && ClientSelectorState.attackerId >= 0) {
                SelectorPackets.MoveEntry m = moves.get(selected);
                int cdTicks = ClientCooldowns.remaining(ClientSelectorState.attackerId, m.id());
                // The PP block only applies when consumePP is enabled; it is checked before the
                // cooldown, so an empty move with a cooldown reports only the PP message.
                if (m.currentPp() <= 0 && FxConfig.COMMON.selector.consumePP.get()) {
                    class_310.method_1551().field_1724.method_7353(
                            Msg.tr("no_pp", "¡Sin PP!").method_27692(class_124.field_1061), true);
                } else if (cdTicks > 0) {
                    // Cooldown ticks become seconds at 20 per second: 30 ticks reads "1.5".
                    class_310.method_1551().field_1724.method_7353(
                            Msg.tr("move_cooldown", "%s se está recargando (%s s)", m.display(),
                                    String.format(Locale.ROOT, "%.1f", cdTicks / 20.0)).method_27692(class_124.field_1065), true);
                } else {
                    // The server receives the slot index, not the move id, so it relies on the
                    // same move order.
                    FxNetwork.sendToServer(new SelectorPackets.ExecuteMove(ClientSelectorState.attackerId, selected,
                            pick.entityId(), pick.hasBlock(), pick.blockPos(), pick.face(), pick.aim()));
                    AttackNameHud.show(m.display(), m.type());
                }
            }
            method_25419();
            return;
        }
        method_25419();
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        long now = System.nanoTime();
        // dt is capped at 0.1 s so a stall cannot make animations jump.
        float dt = lastFrameNanos == 0L ? 0.0f : Math.min(0.1f, (now - lastFrameNanos) / 1.0E9f);
        lastFrameNanos = now;

        class_1297 target = liveEntity(pick.entityId());
        // The sticky combat target is only consulted when the picked entity is not alive.
        class_1297 combat = target == null ? liveEntity(ClientSelectorState.stickyTargetId) : null;

        updateLockOn(target, partialTick, dt);

        // Layout must run before updateSelection, whose hit tests read panelX, panelY and
        // panelScale.
        layout();
        updateSelection(mouseX, mouseY);

        if (selected != lastSelected) {
            if (selected >= 0 && selected < 4) {
                // A newly chosen slot starts at hover 0.85 or more with a full flash, so it reacts
                // at once instead of easing up from zero.
                hover[selected] = Math.max(hover[selected], 0.85f);
                flash[selected] = 1.0f;
            }
            lastSelected = selected;
        }

        // Flash drains over 0.30 s: at 60 fps each frame subtracts about 0.056.
        for (int i = 0; i < 4; i++) flash[i] = Math.max(0.0f, flash[i] - dt / 0.30f);
        open = FxTheme.approach(open, 1.0f, dt, 16.0f);
        lock = FxTheme.approach(lock, (target != null || combat != null) ? 1.0f : 0.0f, dt, 14.0f);
        for (int i = 0; i < 4; i++) {
            // The selected slot rises at rate 40 and others fall at 20, so highlights appear
            // faster than they fade.
            hover[i] = FxTheme.approach(hover[i], i == selected ? 1.0f : 0.0f, dt, i == selected ? 40.0f : 20.0f);
        }
        cancelHover = FxTheme.approach(cancelHover, overCancel ? 1.0f : 0.0f, dt, 24.0f);

        int mode = modeIndex(ClientSelectorState.mode);
        modeSlide = modeSlide < 0 ? mode : FxTheme.approach(modeSlide, mode, dt, 20.0f);

        float a = FxTheme.easeOut(open);
        // Horizontal offset from -18 to 0 pixels as the opening animation eases in.
        int slide = Math.round((1.0f - a) * -18.0f);

        renderReticle(g, target != null ? target : combat, combat != null, a);
        renderPanel(g, mouseX, mouseY, slide, a, dt);

        super.method_25394(g, mouseX, mouseY, partialTick);
    }

    /**
     * fit is the largest whole scale keeping the panel within 38% of window width and 60% of
     * height, clamped to 1 up to the rounded GUI scale, then divided by the GUI scale to get
     * screen units: 1280x720 at GUI 3 gives min(2.09, 2.7) = 2, so panelScale = 0.667.
     */
    private void layout() {
        class_1041 window = field_22787.method_22683();
        double gui = window.method_4495();
        int fit = (int) Math.floor(Math.min(
                window.method_4489() * 0.38 / PANEL_W,
                window.method_4506() * 0.60 / PANEL_H));
        int effective = class_3532.method_15340(fit, 1, Math.max(1, (int) Math.round(gui)));
        panelScale = (float) (effective / gui);

        float w = PANEL_W * panelScale;
        float h = PANEL_H * panelScale;
        // If the right edge at MARGIN + w passes field_22789 / 2 - 121 the panel is lifted 30 from
        // the bottom instead of 8; with field_22789 = 640 and w = 232, 240 > 199 gives 30.
        int bottom = MARGIN + w > field_22789 / 2.0f - 91.0f - 30.0f ? 30 : MARGIN;
        panelX = MARGIN;
        panelY = field_22790 - bottom - h;
    }

    /**
     * Inverse of the translate and scale in renderPanel, turning screen coordinates into panel
     * units; the slide offset is not included.
     */
    private float localX(double mouseX) { return (float) ((mouseX - panelX) / panelScale); }
    private float localY(double mouseY) { return (float) ((mouseY - panelY) / panelScale); }

    private boolean isInPanel(double mouseX, double mouseY) {
        float lx = localX(mouseX);
        float ly = localY(mouseY);
        return lx >= 0 && lx < PANEL_W && ly >= 0 && ly < PANEL_H;
    }

    /**
     * Inside the panel, slots are hit-tested as rectangles; slot 0 spans x 68 to 164 and y 22 to
     * 46, and the cancel square spans 106 to 126 and 61 to 81, so it overlaps no slot.
     */
    private void updateSelection(int mouseX, int mouseY) {
        List<SelectorPackets.MoveEntry> moves = ClientSelectorState.moves;
        int sel = -1;
        boolean cancel = false;
        if (isInPanel(mouseX, mouseY)) {
            float lx = localX(mouseX);
            float ly = localY(mouseY);
            for (int i = 0; i < 4; i++) {
                int sx = DIAL_CX + SLOT_DIR[i][0] * OFF_X;
                int sy = DIAL_CY + SLOT_DIR[i][1] * OFF_Y;
                if (Math.abs(lx - sx) <= SLOT_W / 2.0f && Math.abs(ly - sy) <= SLOT_H / 2.0f) sel = i;
            }
            cancel = Math.abs(lx - DIAL_CX) <= CANCEL_HALF && Math.abs(ly - DIAL_CY) <= CANCEL_HALF;
        } else {
            // Outside the panel, the direction from the screen centre picks a slot.
            int dx = mouseX - field_22789 / 2;
            int dy = mouseY - field_22790 / 2;
            if (dx * dx + dy * dy >= GESTURE_DEADZONE * GESTURE_DEADZONE) {
                // The dominant axis wins and ties go horizontal: dx 20, dy -20 picks slot 1; dx 3,
                // dy -15 (234 ≥ 196) picks slot 0.
                sel = Math.abs(dy) > Math.abs(dx) ? (dy < 0 ? 0 : 2) : (dx > 0 ? 1 : 3);
            }
        }
        // Slots with no move cannot be selected, so an empty move list always leaves -1.
        if (sel >= moves.size()) sel = -1;
        selected = sel;
        overCancel = cancel;
    }

    private void renderPanel(class_332 g, int mouseX, int mouseY, int slide, float a, float dt) {
        // Everything below is drawn in panel units inside this push, scaled about the translated
        // origin, and popped at the end.
        g.method_51448().method_22903();
        g.method_51448().method_46416(panelX + slide, panelY, 0.0f);
        g.method_51448().method_22905(panelScale, panelScale, 1.0f);

        int x0 = 0;
        int y0 = 0;
        int x1 = PANEL_W;
        int y1 = PANEL_H;
        int cx = x0 + PAD + CROSS_W / 2;
        int cy = y0 + PAD + HEADER_H + GAP + CROSS_H / 2;

        List<SelectorPackets.MoveEntry> moves = ClientSelectorState.moves;
        // Must run before the slot loop, which reads cachedNames.
        refreshNameCache(moves);

        FxTheme.panel(g, x0, y0, x1, y1, a);
        if (FxConfig.CLIENT.theme.themeScanlines.get()) {
            FxTheme.scanlines(g, x0 + 1, y0 + 2, x1 - 1, y1 - 1, FxTheme.fade(0x08FFFFFF, a));
        }

        int hx = x0 + PAD;
        int hy = y0 + PAD;
        g.method_25294(hx, hy + HEADER_H - 1, hx + 18, hy + HEADER_H, FxTheme.fade(FxTheme.accent(), a));
        String name = ClientSelectorState.pokemonName.isEmpty() ? "…" : ClientSelectorState.pokemonName;
        FxTheme.text(g, field_22793, FxTheme.ellipsize(field_22793, name, 120), hx, hy, FxTheme.textPrimary(), a);
        String hint = Msg.text("release_key", "Soltar %s", ClientSelectorState.SELECTOR_KEY.method_16007().getString());
        FxTheme.text(g, field_22793, hint, x1 - PAD - field_22793.method_1727(hint), hy, FxTheme.textDim(), a);

        // A negative attacker id is treated as still loading, so all four slots show skeletons.
        boolean loading = ClientSelectorState.attackerId < 0;
        boolean hotkeys = FxConfig.CLIENT.controls.enableMoveHotkeys.get()
                || FxConfig.CLIENT.controls.enableClickAttacks.get();
        for (int i = 0; i < 4; i++) {
            int sx = cx + SLOT_DIR[i][0] * OFF_X;
            int sy = cy + SLOT_DIR[i][1] * OFF_Y;
            if (loading) {
                renderSkeleton(g, sx, sy, a);
            } else if (i < moves.size()) {
                renderSlot(g, moves.get(i), cachedNames[i], i, sx, sy, a, hotkeys);
            } else {
                renderEmptySlot(g, sx, sy, a);
            }
        }
        renderCancel(g, cx, cy, a);

        renderDetail(g, moves, x0 + PAD, y0 + DETAIL_Y, a);
        renderModes(g, localX(mouseX), localY(mouseY), x0 + PAD, y0 + MODES_Y, a, dt);

        g.method_51448().method_22909();
    }

    private void renderSlot(class_332 g, SelectorPackets.MoveEntry m, String label, int i, int sx, int sy, float a,
            boolean hotkeys) {
        float h = FxTheme.easeOut(hover[i]);
        boolean gold = FxConfig.CLIENT.battleUi.selectedGoldHighlight.get();
        float fl = flash[i];

        // With the gold style, unselected slots fade to 55% alpha while another slot is chosen,
        // recovering as their own hover rises.
        if (gold && selected >= 0 && selected != i) a *= 0.55f + 0.45f * h;

        // Scale bump about the slot centre: full hover and flash give 0.05 + 0.07 = 12%.
        float pop = gold ? 0.05f * h + 0.07f * fl * fl : 0.0f;
        g.method_51448().method_22903();
        if (pop > 0.001f) {
            g.method_51448().method_46416(sx, sy, 0.0f);
            g.method_51448().method_22905(1.0f + pop, 1.0f + pop, 1.0f);
            g.method_51448().method_46416(-sx, -sy, 0.0f);
        }

        // The slot rises one pixel once eased hover reaches 0.5; the shadow adds lift back so it
        // stays at the resting position.
        int lift = Math.round(h);
        int x0 = sx - SLOT_W / 2;
        int y0 = sy - SLOT_H / 2 - lift;
        int x1 = x0 + SLOT_W;
        int y1 = y0 + SLOT_H;
        // Seconds that wrap every 100 s, used for pulse and twinkle phases.
        float time = System.currentTimeMillis() % 100000L / 1000.0f;

        boolean noPp = m.currentPp() <= 0;
        int base = noPp ? 0xFF4A5059 : FxTheme.typeColor(m.type());

        FxTheme.roundRect(g, x0 + 1, y0 + 1 + lift, x1 + 1, y1 + 1 + lift, FxTheme.fade(0x80000000, a));

        if (h > 0.01f) {
            if (gold) {
                float pulse = 0.7f + 0.3f * class_3532.method_15374(time * 7.0f);
                if (FxConfig.CLIENT.theme.themeGlow.get()) {
                    // Three glow rings from outer to inner with alpha 150 / (k + 0.5): about 43,
                    // 60 and 100 at full hover and pulse.
                    for (int k = 3; k >= 1; k--) {
                        int alpha = Math.round(150.0f / (k + 0.5f) * h * pulse);
                        FxTheme.roundBorder(g, x0 - 1 - k, y0 - 1 - k, x1 + 1 + k, y1 + 1 + k,
                                FxTheme.fade(FxTheme.withAlpha(GOLD, alpha), a));
                    }
                }
                FxTheme.roundBorder(g, x0 - 1, y0 - 1, x1 + 1, y1 + 1,
                        FxTheme.fade(FxTheme.withAlpha(GOLD_LIGHT, Math.round(255.0f * h)), a));
            } else {
                if (FxConfig.CLIENT.theme.themeGlow.get()) {
                    FxTheme.roundBorder(g, x0 - 2, y0 - 2, x1 + 2, y1 + 2, FxTheme.fade(FxTheme.withAlpha(base, 60), a * h));
                }
                FxTheme.roundBorder(g, x0 - 1, y0 - 1, x1 + 1, y1 + 1, FxTheme.fade(0xD0FFFFFF, a * h));
            }
        }

        int top = FxTheme.mix(FxTheme.darken(base, 0.58f), FxTheme.darken(base, 0.22f), h);
        int bottom = FxTheme.mix(FxTheme.darken(base, 0.76f), FxTheme.darken(base, 0.46f), h);
        FxTheme.roundGradient(g, x0, y0, x1, y1,
                FxTheme.fade(FxTheme.withAlpha(top, 240), a),
                FxTheme.fade(FxTheme.withAlpha(bottom, 240), a));

        int border = FxTheme.mix(FxTheme.darken(base, 0.25f), FxTheme.lighten(base, 0.35f), h);
        if (gold) border = FxTheme.mix(border, GOLD, h);
        FxTheme.roundBorder(g, x0, y0, x1, y1, FxTheme.fade(border, a));

        int shine = gold ? FxTheme.withAlpha(GOLD_LIGHT, 26 + Math.round(110 * h))
                : FxTheme.withAlpha(0xFFFFFFFF, 26 + Math.round(34 * h));
        g.method_25294(x0 + 2, y0 + 1, x1 - 2, y0 + 2, FxTheme.fade(shine, a));

        if (gold && fl > 0.01f) {
            FxTheme.roundRect(g, x0, y0, x1, y1, FxTheme.fade(FxTheme.withAlpha(0xFFFFF6D0, Math.round(120 * fl * fl)), a));
            // The flash band sweeps left to right as the flash decays, from -12 at fl = 1 to 108
            // at fl = 0, 8 pixels wide and clipped to the slot.
            int band = Math.round((1.0f - fl) * (SLOT_W + 24)) - 12;
            int bx0 = Math.max(x0 + 1, x0 + band);
            int bx1 = Math.min(x1 - 1, x0 + band + 8);
            if (bx1 > bx0) g.method_25294(bx0, y0 + 1, bx1, y1 - 1, FxTheme.fade(FxTheme.withAlpha(0xFFFFFFFF, Math.round(150 * fl)), a));
        }

        FxTheme.typeIcon(g, m.type(), x0 + 3, y0 + 3, noPp ? a * 0.5f : a);

        int textColor = noPp ? 0xFFA9AEB5 : (gold ? FxTheme.mix(0xFFFFFFFF, 0xFFFFF1B8, h) : 0xFFFFFFFF);
        FxTheme.text(g, field_22793, label, x0 + 25, y0 + 5, textColor, a);

        // A zero maximum counts as a full bar; 25% or less uses the danger colour, 50% or less
        // amber.
        float frac = m.maxPp() > 0 ? (float) m.currentPp() / m.maxPp() : 1.0f;
        int ppColor = frac <= 0.25f ? FxTheme.danger() : (frac <= 0.5f ? 0xFFFFC04D : FxTheme.lighten(base, 0.45f));
        FxTheme.bar(g, x0 + 25, y1 - 6, 65, 2, frac, ppColor, a);

        int cdTicks = ClientCooldowns.remaining(ClientSelectorState.attackerId, m.id());
        if (cdTicks > 0) {
            float cd = ClientCooldowns.fraction(ClientSelectorState.attackerId, m.id());
            // Veil width follows the remaining fraction with a 4% floor, so 94 × 0.04 still leaves
            // 4 pixels visible near the end.
            int veil = Math.round((SLOT_W - 2) * Math.max(cd, 0.04f));
            g.method_25294(x0 + 1, y0 + 1, x0 + 1 + veil, y1 - 1, FxTheme.fade(0xA0101418, a));
            String secs = String.format(Locale.ROOT, "%.1fs", cdTicks / 20.0f);
            FxTheme.text(g, field_22793, secs, x1 - 4 - field_22793.method_1727(secs), y0 + 5, 0xFFFFD27A, a);
        }

        if (hotkeys) {
            renderHotkeyBadge(g, i, x1, y0, gold ? FxTheme.mix(0xFFFFFFFF, GOLD_LIGHT, h) : 0xFFFFFFFF, 90 + Math.round(120 * h), a);
        }

        if (gold && h > 0.05f) {
            for (int c = 0; c < 4; c++) {
                float twinkle = 0.45f + 0.55f * class_3532.method_15374(time * 9.0f + c * 1.7f);
                int col = FxTheme.fade(FxTheme.withAlpha(0xFFFFF4C0, Math.round(255.0f * h * Math.max(0.0f, twinkle))), a);
                // Bit 0 of c chooses the left or right edge and bit 1 the top or bottom, giving
                // the four corners.
                sparkle(g, (c & 1) == 0 ? x0 - 1 : x1, (c & 2) == 0 ? y0 - 1 : y1, col);
            }
        }

        g.method_51448().method_22909();
    }

    /**
     * Draws a mouse icon when the slot's key is bound to a mouse click, or for slots 0 and 1 when
     * click attacks are enabled (button equals slot); otherwise a key label if hotkeys are on.
     */
    private void renderHotkeyBadge(class_332 g, int slot, int x1, int y0, int color, int alpha, float a) {
        int c = FxTheme.fade(FxTheme.withAlpha(color, alpha), a);
        int by = y0 + 3;
        int button = -1;

        class_304 bound = ClientSelectorState.MOVE_KEYS[slot];
        if (ClientSelectorState.isMouseClickKey(bound)) {
            button = ClientSelectorState.boundKey(bound).method_1444();
        } else if (slot < 2 && FxConfig.CLIENT.controls.enableClickAttacks.get()) {
            button = slot;
        }

        if (button >= 0) {
            int mx = x1 - 10;
            FxTheme.roundBorder(g, mx, by, mx + 7, by + 10, c);
            g.method_25294(mx + 1, by + 4, mx + 6, by + 5, c);
            // Button 0 lights the left half of the icon; any other button lights the right half.
            int bx = button == 0 ? mx + 1 : mx + 4;
            g.method_25294(bx, by + 1, bx + 2, by + 4, c);
            return;
        }

        if (!FxConfig.CLIENT.controls.enableMoveHotkeys.get()) return;
        String label = ClientSelectorState.shortKeyName(ClientSelectorState.MOVE_KEYS[slot]);
        if (label == null) return;

        // The label badge is the text width plus 4, clamped to 9 to 16 pixels and right-aligned in
        // the slot.
        int w = Math.min(16, Math.max(9, field_22793.method_1727(label) + 4));
        int bx = x1 - 2 - w;
        FxTheme.roundBorder(g, bx, by, bx + w, by + 10, c);
        FxTheme.text(g, field_22793, label, bx + (w - field_22793.method_1727(label)) / 2, by + 1, color, a * (alpha / 255.0f));
    }

    private static void sparkle(class_332 g, int x, int y, int color) {
        // Skips colours whose alpha is under 5; otherwise draws a small plus shape.
        if ((color >>> 24 & 0xFF) < 5) return;
        g.method_25294(x, y - 2, x + 1, y + 3, color);
        g.method_25294(x - 2, y, x, y + 1, color);
        g.method_25294(x + 1, y, x + 3, y + 1, color);
    }

    private void renderEmptySlot(class_332 g, int sx, int sy, float a) {
        int x0 = sx - SLOT_W / 2;
        int y0 = sy - SLOT_H / 2;
        int x1 = x0 + SLOT_W;
        int y1 = y0 + SLOT_H;
        FxTheme.roundRect(g, x0, y0, x1, y1, FxTheme.fade(0x66000000, a));
        FxTheme.roundBorder(g, x0, y0, x1, y1, FxTheme.fade(0x1FFFFFFF, a));
        FxTheme.textCentered(g, field_22793, "—", sx, sy - 4, FxTheme.textDim(), a * 0.7f);
    }

    private void renderSkeleton(class_332 g, int sx, int sy, float a) {
        int x0 = sx - SLOT_W / 2;
        int y0 = sy - SLOT_H / 2;
        int x1 = x0 + SLOT_W;
        int y1 = y0 + SLOT_H;
        FxTheme.roundRect(g, x0, y0, x1, y1, FxTheme.fade(0x70202833, a));
        FxTheme.roundBorder(g, x0, y0, x1, y1, FxTheme.fade(0x1FFFFFFF, a));
        int period = SLOT_W + 40;
        // A 20-pixel shimmer starts at -20, advances one pixel every 6 ms and repeats every 136 ×
        // 6 = 816 ms, clipped to the slot.
        int band = (int) ((System.currentTimeMillis() / 6) % period) - 20;
        int bx0 = Math.max(x0 + 1, x0 + band);
        int bx1 = Math.min(x1 - 1, x0 + band + 20);
        if (bx1 > bx0) g.method_25294(bx0, y0 + 1, bx1, y1 - 1, FxTheme.fade(0x14FFFFFF, a));
        g.method_25294(x0 + 25, y0 + 6, x0 + 70, y0 + 10, FxTheme.fade(0x22FFFFFF, a));
        g.method_25294(x0 + 4, y0 + 4, x0 + 20, y0 + 20, FxTheme.fade(0x18FFFFFF, a));
    }

    private void renderCancel(class_332 g, int cx, int cy, float a) {
        float h = FxTheme.easeOut(cancelHover);
        int x0 = cx - CANCEL_HALF;
        int y0 = cy - CANCEL_HALF;
        int x1 = cx + CANCEL_HALF;
        int y1 = cy + CANCEL_HALF;
        // The background blends toward a darkened danger colour as the cancel hover rises.
        int bg = FxTheme.mix(0xE01A212B, FxTheme.withAlpha(FxTheme.darken(FxTheme.danger(), 0.35f), 240), h);
        FxTheme.roundRect(g, x0 + 1, y0 + 1, x1 + 1, y1 + 1, FxTheme.fade(0x80000000, a));
        FxTheme.roundRect(g, x0, y0, x1, y1, FxTheme.fade(bg, a));
        FxTheme.roundBorder(g, x0, y0, x1, y1, FxTheme.fade(FxTheme.mix(0x33FFFFFF, FxTheme.danger(), h), a));
        FxTheme.textCentered(g, field_22793, "×", cx + 1, cy - 4, FxTheme.mix(FxTheme.textDim(), 0xFFFFFFFF, h), a);
    }

    /**
     * Priority: cancel text when over cancel, then the selected move's type pill and PP, otherwise
     * a help line that differs while loading.
     */
    private void renderDetail(class_332 g, List<SelectorPackets.MoveEntry> moves, int x, int y, float a) {
        if (overCancel) {
            FxTheme.text(g, field_22793, Msg.text("cancel", "Cancelar"), x, y + 2, FxTheme.danger(), a);
            return;
        }
        if (selected >= 0 && selected < moves.size()) {
            SelectorPackets.MoveEntry m = moves.get(selected);
            float h = hover[selected];
            int col = FxTheme.typeColor(m.type());
            String typeLabel = FxTheme.typeName(m.type()).toUpperCase();
            int pillW = field_22793.method_1727(typeLabel) + 8;
            // Fades with hover[selected], so the pill fades in as the slot highlight rises.
            FxTheme.roundRect(g, x, y, x + pillW, y + DETAIL_H, FxTheme.fade(FxTheme.darken(col, 0.15f), a * h));
            if (FxConfig.CLIENT.battleUi.selectedGoldHighlight.get()) {
                FxTheme.roundBorder(g, x, y, x + pillW, y + DETAIL_H, FxTheme.fade(GOLD, a * h));
            }
            FxTheme.text(g, field_22793, typeLabel, x + 4, y + 2, 0xFFFFFFFF, a * h);
            boolean noPp = m.currentPp() <= 0;
            String pp = noPp ? Msg.text("no_pp_label", "Sin PP") : "PP " + m.currentPp() + "/" + m.maxPp();
            FxTheme.text(g, field_22793, pp, x + pillW + 6, y + 2, noPp ? FxTheme.danger() : FxTheme.textPrimary(), a * h);
            return;
        }
        String help = ClientSelectorState.attackerId < 0
                ? Msg.text("loading", "Cargando ataques…")
                : Msg.text("hint_move", "Mueve el ratón hacia un ataque y suelta");
        FxTheme.text(g, field_22793, help, x, y + 2, FxTheme.textDim(), a);
    }

    private void renderModes(class_332 g, float mouseX, float mouseY, int x, int y, float a, float dt) {
        int n = MODE_COUNT;
        // 220 / 3 = 73 units per segment, so the strip is 219 wide.
        int segW = CROSS_W / n;
        int w = segW * n;
        FxTheme.roundRect(g, x, y, x + w, y + MODES_H, FxTheme.fade(0x70000000, a));

        // The indicator follows the animated modeSlide, not the current mode, so it glides between
        // segments.
        int ix = x + Math.round(modeSlide * segW);
        FxTheme.roundRect(g, ix + 1, y + 1, ix + segW - 1, y + MODES_H - 1,
                FxTheme.fade(FxTheme.withAlpha(FxTheme.darken(FxTheme.accentAlt(), 0.10f), 230), a));

        for (int i = 0; i < n; i++) {
            int sx = x + i * segW;
            boolean over = mouseX >= sx && mouseX < sx + segW && mouseY >= y && mouseY < y + MODES_H;
            // Hover animation for the segments advances here, inside drawing.
            modeHover[i] = FxTheme.approach(modeHover[i], over ? 1.0f : 0.0f, dt, 24.0f);
            // Hover tint is skipped on the segment of the current mode.
            if (modeHover[i] > 0.01f && i != modeIndex(ClientSelectorState.mode)) {
                FxTheme.roundRect(g, sx + 1, y + 1, sx + segW - 1, y + MODES_H - 1,
                        FxTheme.fade(0x22FFFFFF, a * modeHover[i]));
            }
            // 1 at the indicator's segment, falling to 0 one segment away: modeSlide 0.5 makes
            // segments 0 and 1 each 0.5.
            float active = 1.0f - Math.min(1.0f, Math.abs(modeSlide - i));
            int color = FxTheme.mix(FxTheme.mix(FxTheme.textDim(), 0xFFFFFFFF, modeHover[i]), 0xFF1A1206, active);
            int tx = sx + segW / 2 - field_22793.method_1727(modeLabel(i)) / 2;
            int c = FxTheme.fade(color, a);
            // The final argument is true only for segments less than half active.
            if ((c >>> 24 & 0xFF) >= 5) g.method_51433(field_22793, modeLabel(i), tx, y + 3, c, active < 0.5f);
        }
    }

    private void renderReticle(class_332 g, class_1297 target, boolean fromCombat, float a) {
        int cx = field_22789 / 2;
        int cy = field_22790 / 2;
        float l = FxTheme.easeOut(lock);
        // Bracket half-size is interpolated between 20 and 11 by the eased lock value, so it
        // tightens as a target is held.
        int r = Math.round(class_3532.method_16439(l, 20.0f, 11.0f));

        List<SelectorPackets.MoveEntry> moves = ClientSelectorState.moves;
        int focus = selected >= 0 && selected < moves.size()
                ? FxTheme.typeColor(moves.get(selected).type()) : FxTheme.accent();
        // The colour leans toward the selected move's type colour and gains alpha as the lock
        // value rises.
        int color = FxTheme.fade(FxTheme.mix(0xFFFFFFFF, focus, 0.35f + 0.65f * l), a * (0.45f + 0.55f * l));

        int shadow = FxTheme.fade(0x90000000, a * l);
        drawBrackets(g, cx + 1, cy + 1, r, shadow);
        drawBrackets(g, cx, cy, r, color);

        for (int i = 0; i < 4; i++) {
            if (i >= moves.size()) continue;
            float h = hover[i];
            int lit = FxConfig.CLIENT.battleUi.selectedGoldHighlight.get()
                    ? GOLD_LIGHT : FxTheme.typeColor(moves.get(i).type());
            int c = FxTheme.fade(FxTheme.mix(0x66FFFFFF, lit, h), a);
            // Each arrow sits 6 units beyond the bracket and pushes 2 more out at full hover.
            int d = r + 6 + Math.round(h * 2.0f);
            FxTheme.arrow(g, cx + SLOT_DIR[i][0] * d, cy + SLOT_DIR[i][1] * d, i, 2, c);
        }

        int ly = cy + r + 12;
        if (target != null) {
            String name = FxTheme.ellipsize(field_22793, target.method_5476().getString(), 120);
            FxTheme.textCentered(g, field_22793, name, cx, ly, FxTheme.textPrimary(), a * l);
            // Only drawn when method_6063 is positive, which keeps the ratio from dividing by
            // zero; above 50% green, above 20% amber.
            if (target instanceof class_1309 living && living.method_6063() > 0) {
                float hp = living.method_6032() / living.method_6063();
                int hpColor = hp > 0.5f ? 0xFF55D66B : (hp > 0.2f ? 0xFFFFC04D : FxTheme.danger());
                FxTheme.bar(g, cx - 22, ly + 11, 44, 3, hp, hpColor, a * l);
            }
            if (fromCombat) {
                FxTheme.textCentered(g, field_22793, Msg.text("in_combat", "En combate"),
                        cx, ly + 17, FxTheme.accentAlt(), a * l);
            }
        } else if (pick.hasBlock()) {
            FxTheme.textCentered(g, field_22793, Msg.text("block", "Bloque"), cx, ly, FxTheme.textDim(), a);
        } else {
            FxTheme.textCentered(g, field_22793, Msg.text("no_target", "Sin objetivo"), cx, ly, FxTheme.danger(), a);
        }
    }

    private static void drawBrackets(class_332 g, int cx, int cy, int r, int color) {
        // Four L-shaped corners whose 1-pixel lines extend 4 pixels from each corner of the square
        // of half-size r.
        int arm = 4;
        g.method_25294(cx - r, cy - r, cx - r + arm, cy - r + 1, color);
        g.method_25294(cx - r, cy - r + 1, cx - r + 1, cy - r + arm, color);
        g.method_25294(cx + r - arm + 1, cy - r, cx + r + 1, cy - r + 1, color);
        g.method_25294(cx + r, cy - r + 1, cx + r + 1, cy - r + arm, color);
        g.method_25294(cx - r, cy + r, cx - r + arm, cy + r + 1, color);
        g.method_25294(cx - r, cy + r - arm + 1, cx - r + 1, cy + r, color);
        g.method_25294(cx + r - arm + 1, cy + r, cx + r + 1, cy + r + 1, color);
        g.method_25294(cx + r, cy + r - arm + 1, cx + r + 1, cy + r, color);
    }

    /**
     * Null for a negative id, no client world, an unknown or removed entity, or a living entity
     * for which method_29504 is true.
     */
    private class_1297 liveEntity(int id) {
        if (id < 0 || field_22787 == null || field_22787.field_1687 == null) return null;
        class_1297 e = field_22787.field_1687.method_8469(id);
        if (e == null || e.method_31481()) return null;
        if (e instanceof class_1309 living && living.method_29504()) return null;
        return e;
    }

    private void updateLockOn(class_1297 target, float partialTick, float dt) {
        if (target == null) return;
        boolean locked = LockOnHandler.lockedEntity() == target;
        // Without lock-on tracking enabled, the view is only turned toward the entity that
        // LockOnHandler has locked.
        if (!locked && !FxConfig.CLIENT.battleUi.lockOnTracking.get()) return;

        class_746 player = field_22787.field_1724;
        if (player == null) return;
        LockOnHandler.turnToward(player, target, partialTick, dt);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0) {
            if (selected >= 0 && isInPanel(mouseX, mouseY)) {
                confirmAndClose();
                return true;
            }
            if (overCancel) {
                method_25419();
                return true;
            }

            int segW = CROSS_W / MODE_COUNT;
            // Panel units relative to the strip's left edge.
            float lx = localX(mouseX) - PAD;
            float ly = localY(mouseY);
            // Mode clicks are ignored while the move list is still loading.
            if (ly >= MODES_Y && ly < MODES_Y + MODES_H && ClientSelectorState.attackerId >= 0) {
                int i = (int) (lx / segW);
                // The lx ≥ 0 test is needed because the int cast truncates toward zero: lx = -30
                // would otherwise give segment 0.
                if (lx >= 0 && i >= 0 && i < MODE_COUNT) {
                    ClientSelectorState.mode = MODE_ORDINALS[i];
                    // Only ordinal 2, the first segment, carries a destination; the others send
                    // null.
                    class_243 dest = MODE_ORDINALS[i] == 2 ? postDestination() : null;
                    FxNetwork.sendToServer(new SelectorPackets.SetBehavior(ClientSelectorState.attackerId,
                            MODE_ORDINALS[i], dest));
                    return true;
                }
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Uses the picked entity's current position while it still exists; otherwise falls back to
     * pick.aim, which is null for an entity pick.
     */
    private class_243 postDestination() {
        if (pick.entityId() >= 0 && field_22787 != null && field_22787.field_1687 != null) {
            class_1297 e = field_22787.field_1687.method_8469(pick.entityId());
            if (e != null) return e.method_19538();
        }
        return pick.aim();
    }

    @Override
    public boolean method_16803(int keyCode, int scanCode, int modifiers) {
        // Pressing the selector key again confirms just like releasing it.
        if (ClientSelectorState.SELECTOR_KEY.method_1417(keyCode, scanCode)) {
            confirmAndClose();
            return true;
        }
        return super.method_16803(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25419() {
        // Resetting here means confirm, cancel and every other close clear the shared selector
        // state.
        ClientSelectorState.reset();
        super.method_25419();
    }

    private void refreshNameCache(List<SelectorPackets.MoveEntry> moves) {
        // The cache is rebuilt only for a new list object; names are ellipsized to 61 units, and
        // empty slots hold null.
        if (moves == cachedMoves) return;
        cachedMoves = moves;
        int maxW = SLOT_W - 35;
        for (int i = 0; i < 4; i++) {
            cachedNames[i] = i < moves.size() ? FxTheme.ellipsize(field_22793, moves.get(i).display(), maxW) : null;
        }
    }
}

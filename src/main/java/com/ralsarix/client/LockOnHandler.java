package com.ralsarix.client;

import com.ralsarix.FxConfig;
import com.ralsarix.util.Msg;

import java.util.UUID;

import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1569;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_6025;
import net.minecraft.class_746;

/**
 * Fijado de objetivo en cliente: adquisición con tecla, validación por tick, giro de la
 * cámara o del jugador hacia el objetivo y marcador en pantalla.
 */
public final class LockOnHandler {

    private LockOnHandler() {}

    /** Entity id del objetivo fijado; -1 si ninguno. */
    private static int lockedId = -1;

    // dt real por frame de render para la rotación con easing
    private static long lastFrameNanos = 0L;

    /** Momento de la adquisición — dispara la animación de cierre del marcador. */
    private static long lockedAtMs = 0L;

    private static final int GOLD = 0xFFFFC928;

    /* ===================================================================== */
    /*  Acceso al estado                                                     */
    /* ===================================================================== */

    /** El objetivo fijado si sigue vivo y en mundo; consulta pura, sin efectos. */
    public static class_1297 lockedEntity() {
        // Only reads state. A dead or removed target returns null, but lockedId stays set until
        // onClientTick clears it.
        if (lockedId < 0) return null;
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null) return null;
        class_1297 e = mc.field_1687.method_8469(lockedId);
        if (e == null || e.method_31481()) return null;
        if (e instanceof class_1309 l && l.method_29504()) return null;
        return e;
    }

    /** {@link #lockedEntity()} condicionado a la opción de marcador. */
    public static class_1297 markerEntity() {
        return FxConfig.CLIENT.battleUi.lockOnMarker.get() ? lockedEntity() : null;
    }

    /** Suelta el objetivo; con {@code announce} avisa con mensaje y sonido. */
    public static void release(boolean announce) {
        // With nothing locked there is no message or sound, so repeated calls announce only once.
        if (lockedId < 0) return;
        lockedId = -1;
        class_310 mc = class_310.method_1551();
        if (announce && mc.field_1724 != null) {
            mc.field_1724.method_7353(Msg.tr(
                    "target_released", "Objetivo liberado").method_27692(class_124.field_1080), true);
            mc.method_1483().method_4873(class_1109.method_4757(class_3417.field_15015.comp_349(), 0.8f, 0.25f));
        }
    }

    /* ===================================================================== */
    /*  Tecla + validación (client tick)                                     */
    /* ===================================================================== */

    public static void onClientTick() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1687 == null) {
            lockedId = -1; // mundo fuera: el id ya no vale nada
            return;
        }
        boolean enabled = FxConfig.CLIENT.battleUi.lockOnKey.get();
        // Drains every queued press. Presses made while disabled or with a screen open are still
        // consumed, so they don't fire later. Two presses in one tick lock and then release.
        while (ClientSelectorState.LOCK_KEY.method_1436()) {
            if (!enabled || mc.field_1755 != null) continue;
            if (lockedId >= 0) release(true);
            else acquire(mc);
        }
        if (lockedId < 0) return;
        if (!enabled) { // apagado en caliente: soltar sin anunciar
            lockedId = -1;
            return;
        }
        class_1297 e = lockedEntity(); // ya filtra muerto/removido
        // The release range is 1.5× the lock range so a target at the edge doesn't flicker: range
        // 32 locks up to 32 blocks and releases beyond 48. Squared distances avoid a square root.
        double max = FxConfig.CLIENT.battleUi.lockOnRange.get() * 1.5;
        if (e == null || mc.field_1724.method_29504() || e.method_5858(mc.field_1724) > max * max) {
            release(true);
        }
    }

    /** Adquisición: lo que hay bajo la cruceta; si no, el "mejor" dentro del cono. */
    private static void acquire(class_310 mc) {
        class_746 player = mc.field_1724;
        // The crosshair pick wins. A friendly hit is discarded and the cone search runs instead.
        class_1297 target = MoveSelectorScreen.pickEntity(FxConfig.CLIENT.battleUi.lockOnRange.get());
        if (target != null && isFriendly(player, target)) target = null;
        if (target == null) target = bestInCone(player);
        if (target == null) {
            player.method_7353(Msg.tr(
                    "nothing_to_lock", "Nada que fijar a la vista").method_27692(class_124.field_1080), true);
            return;
        }
        // Only the id is stored, and the entity is looked up again each time it is needed.
        lockedId = target.method_5628();
        // Restarts the marker's closing animation.
        lockedAtMs = System.currentTimeMillis();
        player.method_7353(Msg.tr(
                "locked", "Fijado: ").method_27692(class_124.field_1065)
                .method_10852(target.method_5476().method_27661().method_27692(class_124.field_1054)), true);
        mc.method_1483().method_4873(class_1109.method_4757(class_3417.field_14725.comp_349(), 1.6f, 0.35f));
    }

    /**
     * El ser vivo visible dentro del cono de adquisición con menor puntuación: desviación
     * angular en grados más un cuarto de la distancia, con bonificación para monstruos.
     */
    private static class_1297 bestInCone(class_746 player) {
        double angle = FxConfig.CLIENT.battleUi.lockOnAcquireAngle.get();
        // The angle is the half-angle around the view direction. A value of 0 or less turns the
        // cone search off.
        if (angle <= 0) return null;
        double range = FxConfig.CLIENT.battleUi.lockOnRange.get();
        class_243 eye = CameraView.origin(1f);
        class_243 look = CameraView.look(1f);
        // la cámara puede estar separada del ojo del jugador: ampliar el alcance en esa distancia
        range += eye.method_1022(player.method_5836(1f));

        class_1297 best = null;
        double bestScore = Double.MAX_VALUE;
        double cosMax = Math.cos(Math.toRadians(angle));
        // The box is a cube around the eye, so its corners reach past range. The exact distance
        // check follows below.
        for (class_1309 e : player.method_37908().method_8390(class_1309.class,
                new class_238(eye, eye).method_1014(range), le -> le.method_5805() && le.method_5863() && !le.method_7325())) {
            if (isFriendly(player, e)) continue;
            class_243 to = e.method_19538()
                    .method_1031(0, e.method_17682() * 0.5, 0).method_1020(eye);
            double dist = to.method_1033();
            // Near-zero distance is skipped so the normalization never divides by it.
            if (dist > range || dist < 0.001) continue;
            double cos = to.method_1021(1.0 / dist).method_1026(look);
            if (cos < cosMax) continue;
            // Visibility is tested from the player, not from the camera.
            if (!player.method_6057(e)) continue; // no fijar a través de muros
            // Lower is better: 10° off at 20 blocks scores 10 + 5 = 15, and a monster in the same
            // spot scores 9. Cos is clamped because rounding can push it past 1, where acos would
            // return NaN.
            double score = Math.toDegrees(Math.acos(class_3532.method_15350(cos, -1, 1))) + dist * 0.25
                    - (e instanceof class_1569 ? 6.0 : 0.0);
            if (score < bestScore) { bestScore = score; best = e; }
        }
        return best;
    }

    /** Uno mismo, excluidos, montura o pasajero propios y criaturas con dueño propio no se fijan. */
    static boolean isFriendly(class_746 player, class_1297 e) {
        if (e == player || AimFilter.excluded(e)) return true;
        // Walks the whole vehicle chain, so the mount of a mount also counts.
        for (class_1297 v = player.method_5854(); v != null; v = v.method_5854()) {
            if (v == e) return true;
        }
        if (e.method_5626(player)) return true;
        UUID id = player.method_5667();
        // An unset owner never matches.
        return e instanceof class_6025 owned && id.equals(owned.method_6139());
    }

    /* ===================================================================== */
    /*  Rotación hacia el objetivo (render tick)                             */
    /* ===================================================================== */

    public static void onRenderTick(float partialTick) {
        long now = System.nanoTime();
        // The first frame gives dt 0. dt is capped at 0.1 s so a stall doesn't snap the view in
        // one step.
        float dt = lastFrameNanos == 0L ? 0f : Math.min(0.1f, (now - lastFrameNanos) / 1_000_000_000f);
        // Updated before the early returns so dt stays a frame-to-frame gap even while nothing is
        // locked.
        lastFrameNanos = now;
        if (lockedId < 0) return;
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.method_1493() || mc.field_1755 instanceof MoveSelectorScreen) return;
        if (mc.field_1755 != null) return; // inventario/chat abiertos: nada de giros fantasma
        class_1297 e = lockedEntity();
        if (e == null) return;
        turnToward(mc.field_1724, e, partialTick, dt);
    }

    /**
     * Gira hacia {@code target} con easing exponencial (velocidad lockOnSpeed). Con la cámara
     * LTP activa se rota esa cámara; si no se puede, se rota al propio jugador.
     */
    public static void turnToward(class_746 player, class_1297 target, float partialTick, float dt) {
        // Uses the interpolated position for this frame and aims at 55% of the target's height.
        class_243 aim = target.method_30950(partialTick).method_1031(0, target.method_17682() * 0.55, 0);
        // Same convergence as FxTheme.approach: speed 12 at dt 0.016 gives k of about 0.175. With
        // animations off k = 1 and the view snaps.
        float k = FxConfig.CLIENT.battleUi.uiAnimations.get()
                ? 1f - (float) Math.exp(-FxConfig.CLIENT.battleUi.lockOnSpeed.get() * dt)
                : 1f;

        if (CameraView.ltpActive()) {
            double[] cur = CameraView.ltpRotation();
            float[] want = angles(CameraView.origin(partialTick), aim);
            if (cur != null && want != null) {
                // The yaw difference is wrapped to −180..180 so the turn takes the short way: from
                // 170 to −170 it moves +20, not −340.
                double yaw = cur[1] + class_3532.method_15338(want[1] - cur[1]) * k;
                double pitch = class_3532.method_15350(cur[0] + (want[0] - cur[0]) * k, -89.9, 89.9);
                // Returns only if the camera accepted the rotation. Otherwise the player is turned
                // instead.
                if (CameraView.setLtpRotation(pitch, yaw)) return;
            }
            // cámara sin aplicar: cae al giro del jugador
        }

        float[] want = angles(player.method_5836(partialTick), aim);
        if (want == null) return;
        float yaw = player.method_36454() + class_3532.method_15393(want[1] - player.method_36454()) * k;
        float pitch = class_3532.method_15363(player.method_36455() + (want[0] - player.method_36455()) * k, -90f, 90f);
        player.method_36456(yaw);
        // Previous-tick angles are set to the same values so render interpolation does not blend
        // from the old heading.
        player.field_5982 = yaw;
        player.method_36457(pitch);
        player.field_6004 = pitch;
    }

    /** (pitch, yaw) desde {@code from} hacia {@code to}; null si los puntos coinciden. */
    private static float[] angles(class_243 from, class_243 to) {
        double dx = to.field_1352 - from.field_1352, dy = to.field_1351 - from.field_1351, dz = to.field_1350 - from.field_1350;
        double horiz = Math.sqrt(dx * dx + dz * dz);
        if (horiz < 0.0001 && Math.abs(dy) < 0.0001) return null;
        // 57.2957… is 180/π. Pitch is negated because Minecraft pitch grows when looking down.
        float pitch = (float) -(Math.atan2(dy, horiz) * 57.29577951308232);
        // Minecraft yaw 0 faces +Z, where atan2 gives 90°, hence the −90. A target along +X gives
        // yaw −90.
        float yaw   = (float)  (Math.atan2(dz, dx)    * 57.29577951308232) - 90f;
        return new float[]{pitch, yaw};
    }

    /* ===================================================================== */
    /*  Indicador — cuatro corchetes dorados + barra (render overlay)        */
    /* ===================================================================== */

    public static void onRenderOverlay(class_332 g) {
        class_1297 e = markerEntity();
        if (e == null) return;
        class_310 mc = class_310.method_1551();
        if (mc.field_1755 instanceof MoveSelectorScreen) return;

        int cx = g.method_51421() / 2, cy = g.method_51443() / 2;
        float t = (System.currentTimeMillis() - lockedAtMs) / 1000f;
        float close = FxTheme.easeOut(Math.min(1f, t / 0.18f)); // cierre ~180ms
        // The alpha factor swings between 0.6 and 1.0, one cycle about every 0.9 s.
        float pulse = 0.8f + 0.2f * class_3532.method_15374(t * 7f); // latido dorado sutil
        // Brackets close from 26 px to 10 px. At t = 0.09 s, easeOut(0.5) = 0.875 and r = round(26
        // − 16 × 0.875) = 12.
        int r = Math.round(class_3532.method_16439(close, 26f, 10f));
        int col = FxTheme.fade(GOLD, pulse);

        // The shadow is drawn first, one pixel down and right, so the gold brackets sit on top.
        corners(g, cx + 1, cy + 1, r, 0x90000000);              // sombra
        corners(g, cx, cy, r, col);

        // nombre + barra de vida bajo el marcador
        String name = FxTheme.ellipsize(mc.field_1772, e.method_5476().getString(), 120);
        // The label starts 8 px below the lower brackets. Name and bar fade in with close.
        int ly = cy + r + 8;
        FxTheme.textCentered(g, mc.field_1772, name, cx, ly, 0xFFFFE9A8, close);

        // A max health above zero guards the division. bar clamps values above 1.
        if (e instanceof class_1309 l && l.method_6063() > 0f) {
            float hp = l.method_6032() / l.method_6063();
            // Above 50% green, above 20% amber, otherwise the theme's danger colour.
            int hpColor = hp > 0.5f ? 0xFF55D66B : hp > 0.2f ? 0xFFFFC04D : FxTheme.danger();
            FxTheme.bar(g, cx - 22, ly + 11, 44, 3, hp, hpColor, close);
        }
    }

    /** Cuatro corchetes en L con 5 px de brazo alrededor de (cx, cy). */
    private static void corners(class_332 g, int cx, int cy, int r, int color) {
        // Each L is a 5 px horizontal arm including the corner plus a 4 px vertical arm beside it,
        // so no pixel is drawn twice. Right and bottom edges end at +r+1, making the frame 2r+1 px
        // wide and centred on (cx, cy).
        final int arm = 5;
        // superior izquierda
        g.method_25294(cx - r, cy - r, cx - r + arm, cy - r + 1, color);
        g.method_25294(cx - r, cy - r + 1, cx - r + 1, cy - r + arm, color);
        // superior derecha
        g.method_25294(cx + r - arm + 1, cy - r, cx + r + 1, cy - r + 1, color);
        g.method_25294(cx + r, cy - r + 1, cx + r + 1, cy - r + arm, color);
        // inferior izquierda
        g.method_25294(cx - r, cy + r, cx - r + arm, cy + r + 1, color);
        g.method_25294(cx - r, cy + r - arm + 1, cx - r + 1, cy + r, color);
        // inferior derecha
        g.method_25294(cx + r - arm + 1, cy + r, cx + r + 1, cy + r + 1, color);
        g.method_25294(cx + r, cy + r - arm + 1, cx + r + 1, cy + r, color);
    }
}

package com.ralsarix.client;

import com.ralsarix.RalsaRix;
import com.ralsarix.combat.entity.MoveProjectile;
import com.ralsarix.network.BeamFxPacket;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5819;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Efectos pixel-art de los ataques: haces y proyectiles texturizados (agua,
 * fuego, eléctrico...) más una capa de partículas billboard de una hoja de sprites.
 *
 * <p>Todo corre detrás de un try/catch con kill-switch de un flag: si algo
 * revienta, los efectos se apagan hasta reiniciar y el resto del mod sigue intacto.
 */
public final class PixelFx {

    private PixelFx() {}

    // ---- Texturas ----
    private static final class_2960 TEX_WATER = tex("beam_water");
    private static final class_2960 TEX_FIRE = tex("beam_fire");
    private static final class_2960 TEX_ICE = tex("beam_ice");
    private static final class_2960 TEX_ENERGY = tex("beam_energy");
    private static final class_2960 TEX_BOLT = tex("bolt");
    private static final class_2960 TEX_GLOW = tex("glow");
    private static final class_2960 TEX_RING = tex("ring");
    /** Hoja de partículas: 4 frames por fila, 6 filas. */
    private static final class_2960 TEX_SPRITES = tex("sprites");

    private static class_2960 tex(String name) {
        return class_2960.method_60655("ralsarix", "textures/fx/" + name + ".png");
    }

    /** Filas de la hoja de partículas. */
    private static final int ROW_DROP = 0;
    private static final int ROW_SPARK = 1;
    private static final int ROW_EMBER = 2;
    private static final int ROW_FLAKE = 3;
    private static final int ROW_LEAF = 4;
    /**
     * LEAF_ROW is the same row index as ROW_LEAF, exposed publicly.
     */
    public static final int LEAF_ROW = ROW_LEAF;
    private static final int ROW_WIND = 5;
    public static final int SHEET_ROWS = 6;

    /** Cap de partículas vivas. */
    private static final int MAX_SPRITES = 600;
    /** Cap defensivo de haces vivos (emisores custom podrían spamear). */
    private static final int MAX_BEAMS = 48;
    /** Ticks entre dardos consecutivos del estilo BOLT. */
    private static final int BOLT_STAGGER = 2;
    /** Full-bright: packed light 15728880 -> los FX se ven igual de día y de noche. */
    private static final int FULL_BRIGHT = 0xF000F0;

    // ---- Estado cliente (solo tocado desde el hilo de cliente) ----
    private static final List<Beam> BEAMS = new ArrayList<>();
    private static final List<Sprite> SPRITES = new ArrayList<>();
    private static final class_5819 RNG = class_5819.method_43047();
    private static long clientTicks = 0;

    /** Haz recibido por red; se simula en el cliente a partir de aquí. */
    private static final class Beam {
        final int sourceId;
        /** -1 si el destino no tiene entidad (punto fijo). */
        final int targetId;
        final BeamFxPacket.Style style;
        final int color, duration, grow, count, seed;
        final float width;
        final long start;
        /** Extremos actuales (se actualizan cada tick mientras vivan las entidades). */
        class_243 src, tgt, prevSrc, prevTgt;
        /** Punto de lanzamiento fijo (usado por los proyectiles EMBER). */
        final class_243 origin;
        /** Contador de dardos ya "aterrizados" (para las partículas de impacto). */
        int dartsLanded = 0;
        /** Flash de boca ya emitido (EMBER). */
        boolean muzzled = false;

        Beam(BeamFxPacket p, class_243 src, class_243 tgt) {
            this.sourceId = p.sourceId();
            this.targetId = p.targetId();
            // Estilo CLAMPEADO: un ID fuera de rango no debe romper el cliente.
            int s = p.style();
            // An out-of-range style id is clamped to the nearest valid ordinal: negative values
            // map to the first style and values that are too large map to the last.
            this.style = BeamFxPacket.Style.values()[class_3532.method_15340(s, 0, BeamFxPacket.Style.values().length - 1)];
            this.color = p.color();
            // Mínimos defensivos: un paquete malformado no debe dejar valores
            // nulos o negativos en los divisores.
            this.duration = Math.max(1, p.duration());
            this.grow = Math.max(0, p.grow());
            this.width = Math.max(0.05f, p.width());
            this.count = Math.max(1, p.count());
            this.start = clientTicks;
            this.seed = RNG.method_43054();
            // The previous endpoints start equal to the current ones, so the first frame
            // interpolates between identical points instead of from null.
            this.prevSrc = this.src = src;
            // origin is fixed at creation and never follows the source, so EMBER arcs keep their
            // launch point when the source moves.
            this.origin = src;
            this.prevTgt = this.tgt = tgt;
        }

        /** Edad interpolable para el render (clientTicks sube 1 por tick). */
        float age(float pt) {
            // Age counts client ticks since the beam was created, plus the partial tick for render
            // frames. clientTicks stops while the game is paused, so beams freeze instead of
            // expiring.
            return (clientTicks - start) + pt;
        }

        /** 0..1: entra rápido, resiste, se desvanece al final. */
        float envelope(float age) {
            // The envelope ramps in over 3 ticks and out over the last 5. With duration 20, age
            // 1.5 gives 0.5 and age 18 gives 0.4. With a duration under 8, the two ramps overlap
            // and the envelope never reaches 1.
            float in = Math.min(1f, age / 3f);
            float out = Math.min(1f, Math.max(0f, (duration - age) / 5f));
            return in * out;
        }

        /** Progreso de "viaje" del disparo (0..1) según grow. */
        float reach(float age) {
            // reach is the fraction of the path covered. With grow 10, age 4 gives 0.4. A grow of
            // 0 or less means the shot is already at the target.
            return grow <= 0 ? 1f : Math.min(1f, age / grow);
        }
    }

    /** Partícula sprite estilo Minecraft: pos/vel en doubles, color fijo, tile de la hoja. */
    private static final class Sprite {
        double x, y, z, px, py, pz; // pos actual y previa (interpolación con pt)
        double vx, vy, vz;
        /** Gravedad restada a vy por tick (negativa = flota hacia arriba). */
        float gravity;
        /** Multiplicador de velocidad por tick (arrastre). */
        float drag;
        float size;
        int age, life, row, color;
    }

    /** Llamado al recibir un BeamFxPacket. Solo encola en cliente. */
    public static void add(BeamFxPacket p) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null) return;
        class_1297 src = mc.field_1687.method_8469(p.sourceId());
        if (src == null) return; // sin origen no hay rayo
        class_243 target = new class_243(p.px(), p.py(), p.pz());
        // If the target entity cannot be found, the beam falls back to the fixed point carried in
        // the packet.
        if (p.targetId() >= 0) {
            class_1297 t = mc.field_1687.method_8469(p.targetId());
            if (t != null) target = center(t, 1f);
        }
        // Cap: un emisor no debe poder meter entradas sin límite (cada una cuesta por frame).
        if (BEAMS.size() >= MAX_BEAMS) BEAMS.remove(0);
        BEAMS.add(new Beam(p, mouth(src, 1f), target));
    }

    /** Boca (donde sale el rayo) de una entidad: centro del cuerpo, levemente adelante. */
    private static class_243 mouth(class_1297 e, float pt) {
        return e.method_30950(pt)
                .method_1031(0, e.method_17682() * 0.72, 0)
                .method_1019(e.method_5828(pt).method_1021(e.method_17681() * 0.6));
    }

    /** Centro de masa (para hits). */
    private static class_243 center(class_1297 e, float pt) {
        return e.method_30950(pt).method_1031(0, e.method_17682() * 0.5, 0);
    }

    /** Kill-switch: cualquier fallo apaga SOLO los FX, una vez. */
    private static boolean broken = false;

    /**
     * Setting broken makes both entry points return early from now on, and the lists are cleared
     * so nothing stale is drawn.
     */
    private static void fail(String where, RuntimeException e) {
        broken = true;
        BEAMS.clear();
        SPRITES.clear();
        RalsaRix.LOGGER.warn("[Cobble Strike] Los efectos de ataque pixel-art fallaron en {} y se desactivan hasta reiniciar", where, e);
    }

    // ====================================================================
    //  Tick: seguir entidades + simular partículas.
    // ====================================================================

    public static void onClientTick() {
        if (broken) return;
        // Only RuntimeException is caught. Errors still propagate.
        try { clientTick(); } catch (RuntimeException e) { fail("tick", e); }
    }

    private static void clientTick() {
        class_310 mc = class_310.method_1551();
        // With no world loaded, all effects are discarded so none carry over into the next world.
        if (mc.field_1687 == null) { BEAMS.clear(); SPRITES.clear(); return; }
        // This returns before clientTicks is incremented, so beam ages and sprite motion both stop
        // while paused.
        if (mc.method_1493()) return; // juego en pausa
        clientTicks++;

        // ---- Haces: seguir entidades y generar sus partículas ----
        Iterator<Beam> it = BEAMS.iterator();
        while (it.hasNext()) {
            Beam b = it.next();
            float age = b.age(0f);
            // Removal uses the whole-tick age. The envelope already reaches 0 at duration, so
            // rendering fades out before the entry disappears.
            if (age > b.duration) { it.remove(); continue; }
            // The current endpoints are saved as the previous ones before updating, because render
            // interpolates between these two states.
            b.prevSrc = b.src;
            b.prevTgt = b.tgt;
            class_1297 s = mc.field_1687.method_8469(b.sourceId);
            // If the source entity is missing or removed, src stays at its last known position and
            // the beam continues from there.
            if (s != null && !s.method_31481()) b.src = mouth(s, 1f);
            if (b.targetId >= 0) {
                class_1297 t = mc.field_1687.method_8469(b.targetId);
                if (t != null && !t.method_31481()) b.tgt = center(t, 1f);
            }
            emitSprites(b, age);
        }

        // ---- Rastro de hojas de los proyectiles LEAF ----
        if (clientTicks % 2 == 0) {
            for (class_1297 e : mc.field_1687.method_18112()) {
                if (!(e instanceof MoveProjectile mp)) continue;
                if (mp.look() != MoveProjectile.Look.LEAF || mp.method_31481()) continue;
                spawn(mp.method_19538().method_1031(0, mp.method_17682() * 0.5, 0),
                        jitter(0.015), 0.004f, 0.92f, 9, ROW_LEAF, 0xFFFFFF, 0.09f);
            }
        }

        // ---- Simular partículas ----
        Iterator<Sprite> sit = SPRITES.iterator();
        while (sit.hasNext()) {
            Sprite p = sit.next();
            // age is incremented before the check, so a sprite with life 10 is moved 9 times and
            // removed on the 10th tick.
            if (++p.age >= p.life) { sit.remove(); continue; }
            p.px = p.x; p.py = p.y; p.pz = p.z;
            // Gravity is applied, then drag, then the move, so drag also damps that tick's
            // gravity. With vy 0, gravity 0.045 and drag 0.98, the first step is -0.0441.
            p.vy -= p.gravity;
            p.vx *= p.drag; p.vy *= p.drag; p.vz *= p.drag;
            p.x += p.vx; p.y += p.vy; p.z += p.vz;
        }
    }

    /** Partículas de estado mientras un haz existe. */
    private static void emitSprites(Beam b, float age) {
        float env = b.envelope(age);
        // Below 0.3, the beam's own render carries the fade, and no new sprites spawn that would
        // outlive it.
        if (env < 0.3f) return; // fin de vida: el haz basta
        class_243 a = b.src, t = b.tgt;
        // Punta del avance actual del disparo.
        class_243 end = a.method_1019(t.method_1020(a).method_1021(b.reach(age)));
        boolean arrived = b.reach(age) >= 1f;
        // At tick time age is a whole number, so the tick % n checks below are exact.
        int tick = (int) age;
        switch (b.style) {
            case WATER -> {
                // Chorro de gotas viajando a lo largo + explosión al impactar.
                for (int i = 0; i < 2; i++) {
                    class_243 p = lerp(a, end, RNG.method_43057());
                    spawn(p, jitter(0.05), 0.045f, 0.98f, 10 + RNG.method_43048(4), ROW_DROP, 0xFFFFFF, 0.09f);
                }
                if (arrived && tick % 3 == 0) {
                    for (int i = 0; i < 3; i++) {
                        class_243 v = jitter(0.12).method_1031(0, 0.08, 0);
                        spawn(t, v, 0.03f, 0.92f, 8, ROW_DROP, 0xFFFFFF, 0.14f);
                    }
                }
            }
            case FIRE -> {
                // Llamas que suben a lo largo del haz + estallido al impactar.
                for (int i = 0; i < 2; i++) {
                    class_243 p = lerp(a, end, RNG.method_43057());
                    spawn(p, jitter(0.03).method_1031(0, 0.035, 0), -0.002f, 0.95f,
                            10 + RNG.method_43048(6), ROW_EMBER, 0xFFFFFF, 0.10f);
                }
                if (arrived) {
                    class_243 v = jitter(0.08).method_1031(0, 0.05, 0);
                    spawn(t, v, -0.001f, 0.93f, 12, ROW_EMBER, 0xFFFFFF, 0.13f);
                }
            }
            case ICE -> {
                if (tick % 2 == 0) spawn(lerp(a, end, RNG.method_43057()), jitter(0.02),
                        0.004f, 0.96f, 16, ROW_FLAKE, 0xFFFFFF, 0.10f);
                if (arrived && tick % 2 == 0) spawn(t, jitter(0.10), 0.006f, 0.90f,
                        14, ROW_FLAKE, 0xFFFFFF, 0.14f);
            }
            case ELECTRIC -> {
                // Chispas en ambos extremos.
                if (tick % 2 == 0) {
                    spawn(t, jitter(0.2), 0f, 0.80f, 6, ROW_SPARK, lighten(b.color, 0.4f), 0.12f);
                    spawn(a, jitter(0.15), 0f, 0.80f, 5, ROW_SPARK, lighten(b.color, 0.4f), 0.09f);
                }
            }
            case ENERGY, PSYCHIC, DRAGON -> {
                // Chispas de impacto al llegar.
                if (arrived) {
                    class_243 v = jitter(0.10);
                    spawn(t, v, 0f, 0.88f, 8, ROW_SPARK, lighten(b.color, 0.25f), 0.11f);
                }
            }
            case DRAIN -> {
                // Las orbs las hace el renderer; aquí, chispas en el target.
                if (tick % 3 == 0) {
                    class_243 v = jitter(0.06).method_1031(0, 0.03, 0);
                    spawn(t, v, -0.001f, 0.90f, 10, ROW_SPARK, b.color, 0.09f);
                }
            }
            case BOLT -> {
                // Chispas graduales: una salva de 4 cada vez que "aterriza" un dardo nuevo.
                int landed = (int) Math.floor((age - b.grow) / BOLT_STAGGER) + 1;
                // The count is clamped to 0..count, so ages before the first landing give 0 and
                // late ages never exceed the number of darts.
                landed = class_3532.method_15340(landed, 0, b.count);
                // The while loop catches up if several landings fall in one tick. Each dart
                // triggers exactly one burst of 4 sparks because dartsLanded only grows.
                while (b.dartsLanded < landed) {
                    b.dartsLanded++;
                    for (int i = 0; i < 4; i++) {
                        class_243 v = jitter(0.18);
                        spawn(t, v, 0f, 0.82f, 6, ROW_SPARK, lighten(b.color, 0.3f), 0.12f);
                    }
                }
            }
            case EMBER -> emberSprites(b, age);
            case LEAF_STORM -> {
                // Hojas a lo largo del trayecto + ráfaga al impactar.
                if (tick % 2 == 0) {
                    class_243 p = lerp(a, end, RNG.method_43057());
                    spawn(p, jitter(0.03).method_1031(0, 0.02, 0), 0.006f, 0.95f,
                            14 + RNG.method_43048(6), LEAF_ROW, 0xFFFFFF, 0.10f);
                }
                if (arrived && tick % 2 == 0) {
                    for (int i = 0; i < 2; i++) {
                        class_243 v = jitter(0.16).method_1031(0, 0.07, 0);
                        spawn(t, v, 0.008f, 0.93f, 16, LEAF_ROW, 0xFFFFFF, 0.12f);
                    }
                }
            }
            case WIND -> {
                // Ráfagas laterales a lo largo del trayecto + réplica de impacto.
                if (tick % 2 == 0) {
                    class_243 p = lerp(a, end, RNG.method_43057()).method_1019(jitter(0.35));
                    // The side drift is perpendicular to the beam and has a fixed speed of 0.06.
                    class_243 side = perpendicular(t.method_1020(a).method_1029()).method_1021(0.06);
                    spawn(p, side.method_1019(jitter(0.01)), 0f, 0.94f,
                            10 + RNG.method_43048(4), ROW_WIND, lighten(b.color, 0.3f), 0.20f);
                }
                if (arrived && tick % 3 == 0) {
                    spawn(t, jitter(0.20), 0f, 0.90f, 10, ROW_WIND,
                            lighten(b.color, 0.3f), 0.24f);
                }
            }
        }
    }

    /**
     * Each component is uniform in [-scale, scale).
     */
    private static class_243 jitter(double scale) {
        return new class_243((RNG.method_43058() - 0.5) * 2 * scale,
                (RNG.method_43058() - 0.5) * 2 * scale,
                (RNG.method_43058() - 0.5) * 2 * scale);
    }

    private static void spawn(class_243 pos, class_243 vel, float gravity, float drag,
                              int life, int row, int color, float size) {
        // When the cap is reached, new sprites are dropped silently and existing ones keep
        // running. Beams do the opposite and evict the oldest entry.
        if (SPRITES.size() >= MAX_SPRITES) return;
        Sprite p = new Sprite();
        // The previous position starts equal to the spawn point, so the first rendered frame does
        // not interpolate from the origin.
        p.x = p.px = pos.field_1352; p.y = p.py = pos.field_1351; p.z = p.pz = pos.field_1350;
        p.vx = vel.field_1352; p.vy = vel.field_1351; p.vz = vel.field_1350;
        p.gravity = gravity; p.drag = drag;
        p.life = life; p.row = row; p.color = color; p.size = size;
        SPRITES.add(p);
    }

    // ====================================================================
    //  Render: haces + partículas + marcador de objetivo.
    // ====================================================================

    public static void onRenderLevel(class_4587 ps, class_4184 camera, float pt) {
        if (broken) return;
        try { renderLevel(ps, camera, pt); } catch (RuntimeException e) { fail("render", e); }
    }

    private static void renderLevel(class_4587 ps, class_4184 camera, float pt) {
        // El marcador de objetivo bloqueado vive en el mismo hook de render.
        class_1297 locked = LockOnHandler.markerEntity();
        // With nothing to draw, this returns before any buffers or the Draw helper are created.
        if (BEAMS.isEmpty() && SPRITES.isEmpty() && locked == null) return;
        class_243 cp = camera.method_19326();
        Matrix4f m = ps.method_23760().method_23761();
        class_4587.class_4665 n = ps.method_23760();
        class_4597.class_4598 buffers =
                class_310.method_1551().method_22940().method_23000();
        Draw d = new Draw(buffers, m, n, cp, camera.method_23767());

        for (Beam b : BEAMS) {
            float age = b.age(pt);
            float env = b.envelope(age);
            if (env <= 0.01f) continue;
            class_243 a = lerp(b.prevSrc, b.src, pt);
            class_243 t = lerp(b.prevTgt, b.tgt, pt);
            // The tip is recomputed from the interpolated endpoints, so a travelling shot follows
            // moving entities smoothly between ticks.
            class_243 end = lerp(a, t, b.reach(age));
            drawBeam(d, b, a, t, end, age, env);
        }
        drawSprites(d, pt);
        if (locked != null) drawLockMarker(d, locked, pt);
        // Flush explícito al salir: cada RenderType usado se dibuja aquí.
        d.finish();
    }

    /** Marcador de "objetivo fijado": anillo en el suelo + pin de luz flotando. */
    private static void drawLockMarker(Draw d, class_1297 e, float pt) {
        // This is time in seconds at 20 ticks per second. pulse swings between 0.8 and 1.0.
        float t = (clientTicks + pt) / 20f;
        float pulse = 0.9f + 0.1f * class_3532.method_15374(t * 6f);
        class_243 base = e.method_30950(pt).method_1031(0, 0.06, 0);
        // The ring radius is 75% of the entity width plus 0.25, never below 0.55. For example, a
        // width of 0.6 gives 0.7.
        float r = Math.max(0.55f, e.method_17681() * 0.75f + 0.25f);
        class_243 up = new class_243(0, 1, 0);
        d.ring(TEX_RING, false, base, up, r * pulse, 0xE6FFD447);
        d.ring(TEX_GLOW, true, base, up, r * 1.45f * pulse, 0x8CFFB300);
        // Pin: punta de flecha de luz bobbeando sobre la cabeza.
        float s = class_3532.method_15363(e.method_17681() * 0.22f, 0.16f, 0.35f);
        class_243 tip = e.method_30950(pt).method_1031(0, e.method_17682() + 0.35 + s + 0.08 * class_3532.method_15374(t * 4f), 0);
        class_243 right = d.cameraRight().method_1021(s);
        class_243 lift = up.method_1021(s);
        // left and rightP sit one size above the tip, on either side of the camera's right axis.
        // The two ribbons therefore form a V whose point is at the tip.
        class_243 left = tip.method_1020(right).method_1019(lift);
        class_243 rightP = tip.method_1019(right).method_1019(lift);
        float w = s * 0.55f;
        // The wide additive ribbons are drawn first as a glow, and the narrow solid ones are drawn
        // over them.
        d.ribbon(TEX_BOLT, true, left, tip, w * 2.2f, w * 2.2f, 0f, 1f, 0x80FFB300);
        d.ribbon(TEX_BOLT, true, rightP, tip, w * 2.2f, w * 2.2f, 0f, 1f, 0x80FFB300);
        d.ribbon(TEX_BOLT, false, left, tip, w, w, 0f, 1f, 0xFFFFE27A);
        d.ribbon(TEX_BOLT, false, rightP, tip, w, w, 0f, 1f, 0xFFFFE27A);
        d.billboard(TEX_GLOW, true, tip, s * 1.2f * pulse, 0f, 0f, 1f, 1f, 0x99FFD447);
    }

    private static void drawBeam(Draw d, Beam b, class_243 a, class_243 t, class_243 end,
                                 float age, float env) {
        float w = b.width;
        float pulse = 1.0f + 0.06f * class_3532.method_15374(age * 0.9f);
        // The alpha byte is forced to full, so a colour without alpha still shows. Only the RGB of
        // b.color is used.
        int tint = 0xFF000000 | b.color;
        switch (b.style) {
            case WATER -> {
                d.halo(TEX_BOLT, a, end, w * 2.3f, w * 2.3f, fade(tint, env * 0.45f)); // aura del color
                d.ribbon(TEX_WATER, false, a, end, w * pulse, w * pulse,
                        scroll(age, 0.9f), tile(a, end, w), fade(0xFFFFFFFF, env)); // chorro blanco: la textura pone el color
                d.halo(TEX_BOLT, a, end, w * 0.35f, w * 0.35f, fade(0xFFFFFFFF, env * 0.55f)); // blanco → centro denso y brillante
                if (b.reach(age) >= 1f)
                    d.billboard(TEX_GLOW, true, t, w * 1.8f * pulse, 0f, 0f, 1f, 1f, fade(tint, env * 0.7f));
            }
            case FIRE -> { // cuerpo de llamas que se ensancha mientras viaja + aura cálida
                // The fire body widens from w at the mouth to 1.9 times w at the tip once the shot
                // arrives.
                float wEnd = w * (1f + 0.9f * b.reach(age));
                d.halo(TEX_BOLT, a, end, w * 2.6f, wEnd * 3f, fade(0xFFFF7A1C, env * 0.50f)); // aura cálida naranja
                d.ribbon(TEX_FIRE, false, a, end, w * pulse, wEnd * pulse,
                        scroll(age, 0.7f), tile(a, end, (w + wEnd) * 0.5f), fade(0xFFFFFFFF, env)); // llama sin tinte
                d.billboard(TEX_GLOW, true, end, wEnd * 1.6f * pulse, 0f, 0f, 1f, 1f, fade(0xFFFF9A2E, env * 0.80f));
            }
            case ICE -> {
                d.halo(TEX_BOLT, a, end, w * 2.2f, w * 2.2f, fade(0xFF8FE3FF, env * 0.4f)); // aura fría
                d.ribbon(TEX_ICE, false, a, end, w, w,
                        scroll(age, 0.35f), tile(a, end, w), fade(0xFFFFFFFF, env));
                if (b.reach(age) >= 1f) // impacto de escarcha
                    d.billboard(TEX_GLOW, true, t, w * 2.0f * pulse, 0f, 0f, 1f, 1f, fade(0xFFBFF3FF, env * 0.7f));
            }
            case ELECTRIC -> lightning(d, b, a, end, t, w, age, env, tint);
            case ENERGY -> energyBeam(d, a, end, t, w, age, env, tint, pulse, b.reach(age) >= 1f);
            case PSYCHIC, DRAGON -> {
                energyBeam(d, a, end, t, w * 0.6f, age, env, tint, pulse, b.reach(age) >= 1f);
                rings(d, a, end, w * 1.5f, age, env, tint, 4, 0.06f, false); // anillos viajando
            }
            case DRAIN -> drainOrbs(d, b, a, t, age, env, tint);
            case BOLT -> bolts(d, b, a, t, age, env, tint);
            case SONIC -> rings(d, a, end, w * 1.2f, age, env, lighten(tint, 0.5f), 3, 0.08f, true); // ondas mirando al target
            case EMBER -> emberBolt(d, b, age); // proyectil en arco desde la boca
            case LEAF_STORM -> leafSpiral(d, b, a, t, age, env); // hojas arremolinándose
            case WIND -> windStreams(d, b, a, end, age, env, tint); // hélice de viento
            default -> { }
        }
    }

    /**
     * Leaf Storm: hojas de la hoja de sprites arremolinadas alrededor del eje
     * origen→target, con brillo verde debajo; al impactar, un destello verde.
     */
    private static void leafSpiral(Draw d, Beam b, class_243 a, class_243 t, float age, float env) {
        class_243 dir = t.method_1020(a);
        double len = dir.method_1033();
        if (len < 0.001) return;
        class_243 axis = dir.method_1021(1.0 / len);
        class_243 u = perpendicular(axis), v = axis.method_1036(u);
        // A count of 0 or 1 falls back to 14 leaves.
        int n = b.count <= 1 ? 14 : b.count; // count 1 = valor por defecto
        float reach = b.reach(age);
        float radius = Math.max(0.45f, b.width);
        for (int i = 0; i < n; i++) {
            // Cada hoja tiene su fase de entrada escalonada → llegan en oleadas:
            float prog = (age * 0.045f + (float) i / n) % 1f;
            // This hides leaves that are ahead of the current shot tip, so the swarm grows outward
            // with reach.
            if (prog > reach) continue; // aún no la han disparado
            // El radio del remolino sigue un seno: cerrado en ambos extremos.
            float spread = class_3532.method_15374(prog * (float) Math.PI);
            float theta = prog * 3f * (float) (Math.PI * 2) + i * 2.399f + age * 0.18f;
            float r = radius * (float) Math.pow(spread, 0.7);
            class_243 pos = a.method_1019(dir.method_1021(prog))
                    .method_1019(u.method_1021(class_3532.method_15362(theta) * r))
                    .method_1019(v.method_1021(class_3532.method_15374(theta) * r));
            float alpha = env * Math.min(1, spread * 3f);
            // floorMod keeps the frame in 0..3, matching the four columns of the sheet.
            int frame = Math.floorMod((int) (age * 0.5f) + i, 4); // aleteo en vuelo
            d.billboard(TEX_GLOW, true, pos, 0.2f, 0f, 0f, 1f, 1f, fade(0xFF4FC24A, alpha * 0.35f));
            spriteQuad(d, pos, 0.17f, LEAF_ROW, frame, fade(0xFFFFFFFF, alpha));
        }
        if (reach >= 1f) // destello verde en el impacto
            d.billboard(TEX_GLOW, true, t, 0.9f, 0f, 0f, 1f, 1f, fade(0xFF4FC24A, env * 0.4f));
    }

    /**
     * Viento: 3 hebras de cinta (energy tile scrolleando) describiendo una
     * hélice alrededor del eje. Las hebras son ribbons encarados a la cámara.
     */
    private static void windStreams(Draw d, Beam b, class_243 a, class_243 end,
                                    float age, float env, int tint) {
        class_243 dir = end.method_1020(a);
        double len = dir.method_1033();
        if (len < 0.001) return;
        class_243 axis = dir.method_1021(1.0 / len);
        class_243 u = perpendicular(axis), v = axis.method_1036(u);
        // There are 4 segments per block, with at least 8. For example, a length of 5 gives 20.
        int segs = Math.max(8, (int) (len * 4.0));
        int strands = 3;
        for (int j = 0; j < strands; j++) {
            class_243 prev = null;
            for (int k = 0; k <= segs; k++) {
                float f = (float) k / segs;
                // Embudo: el radio se abre hacia el target.
                double r = 0.12 + 0.5 * f;
                // Each strand makes 2.4 turns along the path, and the strands are offset by a
                // third of a turn each.
                double theta = f * 2.4 * Math.PI * 2 + age * 0.55 + j * Math.PI * 2 / strands;
                class_243 p = a.method_1019(dir.method_1021(f))
                        .method_1019(u.method_1021(Math.cos(theta) * r))
                        .method_1019(v.method_1021(Math.sin(theta) * r));
                if (prev != null) {
                    // Alpha follows a sine, so the strands vanish at both ends of the path.
                    float alpha = env * class_3532.method_15374(f * (float) Math.PI) * 0.75f;
                    d.ribbon(TEX_ENERGY, true, prev, p, b.width * 0.35f, b.width * 0.35f,
                            scroll(age, 0.8f) + j * 0.3f, 1f, fade(tint, alpha));
                }
                prev = p;
            }
        }
    }

    /** Rayo de energía: aura + cinta + núcleo blanco + destello al llegar. */
    private static void energyBeam(Draw d, class_243 a, class_243 end, class_243 t, float w, float age,
                                   float env, int tint, float pulse, boolean arrived) {
        d.halo(TEX_BOLT, a, end, w * 2.5f, w * 2.5f, fade(tint, env * 0.5f));
        d.ribbon(TEX_ENERGY, false, a, end, w * pulse, w * pulse,
                scroll(age, 0.6f), tile(a, end, w), fade(tint, env));
        d.halo(TEX_BOLT, a, end, w * 0.3f, w * 0.3f, fade(0xFFFFFFFF, env * 0.6f));
        if (arrived)
            d.billboard(TEX_GLOW, true, t, w * 2.2f * pulse, 0f, 0f, 1f, 1f, fade(tint, env * 0.75f));
    }

    /** Anillos de energía: se ensanchan al avanzar (sonic) o pulsan (psíquico/dragón). */
    private static void rings(Draw d, class_243 a, class_243 end, float radius, float age, float env,
                              int tint, int count, float speed, boolean expanding) {
        class_243 dir = end.method_1020(a);
        // This compares squared length, so the limit is a distance of 0.01.
        if (dir.method_1027() < 1e-4) return;
        for (int i = 0; i < count; i++) {
            // The phase lies in [0, 1) and gives the ring's position along the path. Rings are
            // spaced 1 / count apart.
            float phase = (age * speed + (float) i / count) % 1f;
            float r = expanding ? radius * (0.35f + 0.9f * phase) // onda expansiva
                                : radius * (1f + 0.15f * class_3532.method_15374(age * 0.5f + i));
            float alpha = env * class_3532.method_15374(phase * (float) Math.PI);
            class_243 c = a.method_1019(dir.method_1021(phase));
            d.ring(TEX_RING, false, c, dir, r, fade(tint, alpha));
            d.ring(TEX_GLOW, true, c, dir, r * 1.3f, fade(tint, alpha * 0.5f)); // lavado aditivo
        }
    }

    /** Relámpago: rayo externo jittered + núcleo claro + rama + flashes. */
    private static void lightning(Draw d, Beam b, class_243 a, class_243 end, class_243 t,
                                  float w, float age, float env, int tint) {
        class_243 dir = end.method_1020(a);
        double len = dir.method_1033();
        if (len < 0.001) return;
        // Seed cambia cada 2 ticks: el rayo "relampaguea" a ~10 Hz.
        class_5819 r = class_5819.method_43049(b.seed + (long) (age / 2f) * 31L);
        class_243 axis = dir.method_1021(1.0 / len);
        class_243 u = perpendicular(axis), v = axis.method_1036(u);
        // There is one segment per 0.7 blocks, with at least 4. For example, a length of 7 gives
        // 10 segments.
        int segs = Math.max(4, (int) (len / 0.7));
        // The zig-zag amplitude is 7% of the length, capped at 0.55. For example, a length of 5
        // gives 0.35.
        double amp = Math.min(0.55, len * 0.07);
        class_243[] pts = new class_243[segs + 1];
        pts[0] = a;
        pts[segs] = end;
        for (int i = 1; i < segs; i++) {
            // The sine weight is zero at i = 0 and i = segs, so the jagged line always starts
            // exactly at the source and ends exactly at the tip.
            double k = Math.sin(Math.PI * i / segs); // cero en los extremos
            pts[i] = a.method_1019(dir.method_1021((double) i / segs))
                    .method_1019(u.method_1021((r.method_43058() - 0.5) * 2 * amp * k))
                    .method_1019(v.method_1021((r.method_43058() - 0.5) * 2 * amp * k));
        }
        int core = lighten(tint, 0.55f);
        for (int i = 0; i < segs; i++) {
            d.ribbon(TEX_BOLT, true, pts[i], pts[i + 1], w * 2.4f, w * 2.4f,
                    0f, 1f, fade(tint, env * 0.6f));              // brillo exterior del color
            d.ribbon(TEX_BOLT, false, pts[i], pts[i + 1], w * 0.55f, w * 0.55f,
                    0f, 1f, fade(core, env));                      // núcleo casi blanco
        }
        // Rama corta desdoblándose de un punto random del rayo principal.
        int from = 1 + r.method_43048(Math.max(1, segs - 2));
        class_243 p = pts[from];
        class_243 bdir = axis.method_1021(0.45).method_1019(u.method_1021(r.method_43058() - 0.5))
                .method_1019(v.method_1021(r.method_43058() - 0.5)).method_1029();
        for (int i = 0; i < 3; i++) {
            class_243 q = p.method_1019(bdir.method_1021(0.45)).method_1019(u.method_1021((r.method_43058() - 0.5) * 0.25));
            d.ribbon(TEX_BOLT, false, p, q, w * 0.3f, w * 0.3f, 0f, 1f, fade(core, env * 0.8f));
            p = q;
        }
        // Flashes titilando en los extremos.
        float flicker = 0.7f + 0.3f * r.method_43057();
        d.billboard(TEX_GLOW, true, end, w * 2.6f * flicker, 0f, 0f, 1f, 1f, fade(tint, env * 0.85f));
        d.billboard(TEX_GLOW, true, a, w * 1.6f * flicker, 0f, 0f, 1f, 1f, fade(tint, env * 0.6f));
    }

    /** Drenaje: orbs del color del haz viajando del target al origen en arco. */
    private static void drainOrbs(Draw d, Beam b, class_243 a, class_243 t, float age, float env, int tint) {
        class_243 dir = a.method_1020(t);
        if (dir.method_1027() < 1e-4) return;
        class_243 side = perpendicular(dir.method_1029());
        int n = b.count;
        for (int i = 0; i < n; i++) {
            // Each orb takes 20 ticks to go from target to source. The orbs are spaced 1 / n
            // apart.
            float k = (age * 0.05f + (float) i / n) % 1f;
            float arc = class_3532.method_15374(k * (float) Math.PI); // 0→1→0: panza del arco
            // The orbs start at the target and move toward the source. Even and odd orbs bow out
            // to opposite sides.
            class_243 p = t.method_1019(dir.method_1021(k))
                    .method_1019(side.method_1021(arc * 0.45 * (i % 2 == 0 ? 1 : -1)))
                    .method_1031(0, arc * 0.25, 0);
            float alpha = env * Math.min(1f, arc * 2.5f);
            d.billboard(TEX_GLOW, true, p, b.width * 1.2f, 0f, 0f, 1f, 1f, fade(tint, alpha * 0.8f));
            spriteQuad(d, p, b.width * 0.5f, ROW_SPARK, 1, fade(lighten(tint, 0.5f), alpha));
        }
    }

    /** Dardos escalonados: cada uno sale de un punto alrededor del origen hacia el target. */
    private static void bolts(Draw d, Beam b, class_243 a, class_243 t, float age, float env, int tint) {
        for (int i = 0; i < b.count; i++) {
            // Each dart has its own age. Dart i launches BOLT_STAGGER * i ticks after the beam
            // starts.
            float local = age - i * BOLT_STAGGER;
            // A dart is visible from its launch until grow + 1 ticks later. The extra tick is the
            // fade-out after arrival.
            if (local < 0f || local > b.grow + 1) continue; // aún no sale o ya se apagó
            // The minimum of 1 keeps grow 0 from dividing by zero. The dart then arrives at once.
            float k = Math.min(1f, local / Math.max(1, b.grow));
            // The offset from the source depends only on the index i, so each dart keeps the same
            // launch point on every frame.
            class_243 from = a.method_1031(Math.sin(i * 2.1) * 0.5, Math.cos(i * 1.7) * 0.4,
                    Math.sin(i * 1.3) * 0.5);
            class_243 dir = t.method_1020(from);
            class_243 head = from.method_1019(dir.method_1021(k));
            double trail = Math.min(1.4, dir.method_1033() * k);
            class_243 tail = head.method_1020(dir.method_1029().method_1021(trail));
            // Al llegar se desvanece en un tick.
            float alpha = env * (k >= 1f ? 1f - (local - b.grow) : 1f);
            d.halo(TEX_BOLT, tail, head, b.width * 3f, b.width * 3f, fade(tint, alpha * 0.6f));
            d.ribbon(TEX_ENERGY, false, tail, head, b.width, b.width, 0f, 1f, fade(lighten(tint, 0.35f), alpha));
            d.billboard(TEX_GLOW, true, head, b.width * 2.5f, 0f, 0f, 1f, 1f, fade(tint, alpha * 0.8f));
        }
    }

    // ====================================================================
    //  EMBER: proyectil incandescente que viaja en arco desde la boca hasta
    //  el target dejando una estela de fuego. Al impactar: ráfaga de ascuas
    //  radiando desde el punto + destello y anillo.
    // ====================================================================

    /** Punto a lo largo del arco: interpolación con un domo hacia arriba y desvío lateral. */
    private static class_243 emberPoint(Beam b, float k) {
        class_243 dir = b.tgt.method_1020(b.origin);
        double len = dir.method_1033();
        // If source and target coincide, there is no direction to build the arc from, so the
        // launch point is returned unchanged.
        if (len < 1e-3) return b.origin;
        class_243 u = perpendicular(dir.method_1021(1.0 / len));
        float arc = class_3532.method_15374(k * (float) Math.PI); // 0→1→0: alta en medio
        // Desvío lateral según count % 3 + oscilación propia según el seed.
        float fan = (b.count % 3 - 1) * 0.30f * arc;
        float wobble = class_3532.method_15374(k * 14f + (b.seed & 15)) * 0.045f * arc;
        // The height of the arc grows with distance and is capped at 0.40. For example, a length
        // of 8 gives 0.28, and the cap applies from about 11.4 blocks.
        double lift = Math.min(0.40, len * 0.035) * arc; // domo: más alto = más lejos
        return b.origin.method_1019(dir.method_1021(k))
                .method_1019(u.method_1021(fan + wobble))
                .method_1031(0, lift, 0);
    }

    /** Simulación de ascuas: flash de boca, estela al volar, explosión al impactar. */
    private static void emberSprites(Beam b, float age) {
        int tick = (int) age;
        class_243 axis = b.tgt.method_1020(b.origin);
        // back is a small step opposite the travel direction (0.035 per tick). A near-zero
        // source-to-target distance yields the zero vector, so the sparks get no backward drift.
        class_243 back = axis.method_1027() < 1e-6 ? class_243.field_1353 : axis.method_1029().method_1021(-0.035);
        // The muzzle burst is gated by a flag instead of by age, so it fires on the first tick the
        // beam is processed, whatever that age is.
        if (!b.muzzled) { // primer tick: chispazo en la boca
            b.muzzled = true;
            for (int i = 0; i < 5; i++) {
                class_243 burst = back.method_1021(-1.4).method_1019(jitter(0.03));
                spawn(b.origin, burst, -0.001f, 0.90f, 8 + RNG.method_43048(5),
                        ROW_EMBER, 0xFFFFFF, 0.09f);
            }
        }
        // With grow 0 this condition is never true, so there is no flight phase and the impact
        // branch runs on the first tick. This also avoids dividing age by zero.
        if (age < b.grow) { // volando: el proyectil incandescente deja estela
            class_243 head = emberPoint(b, Math.max(0, age / b.grow));
            for (int i = 0; i < 2; i++) { // ascuas que se despegan hacia atrás
                class_243 v = back.method_1019(jitter(0.012)).method_1031(0, 0.012, 0);
                spawn(head, v, -0.0015f, 0.94f, 10 + RNG.method_43048(7), ROW_EMBER, 0xFFFFFF,
                        0.08f + RNG.method_43057() * 0.04f);
            }
            if (tick % 2 == 0) spawn(head, jitter(0.03), 0f, 0.85f, 6, ROW_SPARK, 0xFFE9A0, 0.07f);
        } else if (b.dartsLanded == 0) { // IMPACTO: una sola vez
            b.dartsLanded = 1;
            for (int i = 0; i < 12; i++) { // ráfaga radiando hacia afuera
                class_243 v = jitter(1.0).method_1029().method_1021(0.07 + RNG.method_43058() * 0.10)
                        .method_1031(0, 0.05, 0);
                spawn(b.tgt, v, 0.006f, 0.90f, 12 + RNG.method_43048(8), ROW_EMBER,
                        0xFFFFFF, 0.10f + RNG.method_43057() * 0.06f);
            }
            for (int i = 0; i < 6; i++)
                spawn(b.tgt, jitter(0.16), 0f, 0.82f, 6, ROW_SPARK, 0xFFE9A0, 0.11f);
        }
    }

    /**
     * EMBER: flash en la boca, proyectil en arco con estela de fuego que se
     * estrecha hacia atrás y, al impactar, destello + anillo expansivo.
     */
    private static void emberBolt(Draw d, Beam b, float age) {
        float w = b.width;
        // This fades the projectile over the last 4 ticks before duration. It reaches 0 at
        // duration.
        float fall = class_3532.method_15363((b.duration - age) / 4f, 0f, 1f);
        // Flash breve en la boca.
        if (age < 3f) {
            float k = 1f - age / 3f;
            d.billboard(TEX_GLOW, true, b.origin, w * (3.4f - 0.8f * age), 0f, 0f, 1f, 1f, fade(0xFFFFA43A, k * 0.9f));
        }
        if (age < b.grow) {
            float k = Math.max(0f, age / b.grow);
            class_243 head = emberPoint(b, k);
            // Estela hacia atrás sobre el mismo arco, de largo limitado.
            double len = Math.max(0.5, b.tgt.method_1022(b.origin));
            // The trail covers at most 1.7 blocks of the path, or everything flown so far if that
            // is less. For example, a length of 10 limits it to 0.17 of the path. The 0.5 minimum
            // keeps 1.7 / len finite.
            float span = (float) Math.min(k, 1.7 / len);
            int segs = 7;
            class_243 prev = head;
            for (int j = 1; j <= segs; j++) {
                float f0 = (j - 1f) / segs, f1 = (float) j / segs;
                class_243 p = emberPoint(b, Math.max(0f, k - span * f1));
                d.ribbon(TEX_BOLT, true, prev, p, w * 3.2f * (1f - f0), w * 3.2f * (1f - f1), // aureola caliente
                        0f, 1f, fade(0xFFFF7A1C, 0.55f * (1f - f0) * fall));
                d.ribbon(TEX_FIRE, false, prev, p, w * 1.1f * (1f - f0), w * 1.1f * (1f - f1),
                        scroll(age, 0.9f) + j * 0.15f, 0.5f, fade(0xFFFFFFFF, (0.25f + 0.75f * (1f - f0)) * fall));
                prev = p;
            }
            // Estela casi blanca pegada a la cabeza.
            class_243 core = emberPoint(b, Math.max(0f, k - span * 0.35f));
            d.ribbon(TEX_BOLT, true, head, core, w * 0.5f, w * 0.2f, 0f, 1f, fade(0xFFFFF0B0, fall));
            d.billboard(TEX_GLOW, true, head, w * 2.6f * (0.85f + 0.15f * class_3532.method_15374(age * 2.3f + (b.seed & 7))),
                    0f, 0f, 1f, 1f, fade(0xFFFF9A2E, 0.80f * fall)); // bloom titilando
            d.billboard(TEX_GLOW, true, head, w * 1.1f, 0f, 0f, 1f, 1f, fade(0xFFFFE9A0, fall));
            spriteQuad(d, head, w * 0.8f, ROW_EMBER, ((int) age + b.count) & 3, fade(0xFFFFFFFF, fall));
        }
        // ---- IMPACTO: destello naranja + anillo expansivo ----
        float since = age - b.grow;
        // The impact flash and ring last 8 ticks after grow, and k goes from 0 to 1 over that
        // window.
        if (since >= 0f && since < 8f) {
            float k = since / 8f;
            class_243 axis = b.tgt.method_1020(b.origin);
            d.billboard(TEX_GLOW, true, b.tgt, w * (3.4f - 1.4f * k), 0f, 0f, 1f, 1f, fade(0xFFFF9A2E, (1f - k) * 0.9f));
            if (axis.method_1027() > 1e-6)
                d.ring(TEX_RING, true, b.tgt, axis, w * (1.2f + 4.2f * k), fade(0xFFFFB14A, (1f - k) * 0.8f));
        }
    }

    private static float scroll(float age, float speed) {
        // The sign is negative so the texture moves from source to tip as age grows.
        return -age * speed; // negativo: el tile scrollea hacia adelante
    }

    /** Repeticiones de tile (una por cada dos anchos de haz). */
    private static float tile(class_243 a, class_243 b, float width) {
        // One repeat per two beam widths. For example, a distance of 4 with width 0.5 gives 4
        // repeats. The 0.05 floor keeps the divisor non-zero.
        return (float) (a.method_1022(b) / (2.0 * Math.max(0.05f, width)));
    }

    // ====================================================================
    //  Partículas sprite-sheet: un quad por partícula, una celda de la hoja
    //  elegida por fila (tipo) y frame (vida).
    // ====================================================================

    private static void drawSprites(Draw d, float pt) {
        for (Sprite p : SPRITES) {
            class_243 pos = new class_243(
                    class_3532.method_16436(pt, p.px, p.x),
                    class_3532.method_16436(pt, p.py, p.y),
                    class_3532.method_16436(pt, p.pz, p.z));
            // life goes from 0 to 1 over the sprite's life. Each quarter shows the next of the 4
            // frames.
            float life = (p.age + pt) / p.life; // 0 nace → 1 muere
            int frame = class_3532.method_15340((int) (life * 4f), 0, 3);
            // Alpha stays full for the first 75% of life and then drops linearly to 0.
            float alpha = life > 0.75f ? (1f - life) / 0.25f : 1f; // fade-out al final
            spriteQuad(d, pos, p.size, p.row, frame, fade(0xFF000000 | p.color, alpha));
        }
    }

    /** Una partícula = un quad orientado a la cámara con su celda de la hoja. */
    private static void spriteQuad(Draw d, class_243 pos, float size, int row, int frame, int argb) {
        // The sheet has 4 columns of width 0.25 and SHEET_ROWS rows of height 1/6.
        float u0 = frame * 0.25f, v0 = row / (float) SHEET_ROWS;
        d.billboard(TEX_SPRITES, false, pos, size, u0, v0, u0 + 0.25f, v0 + (1f / SHEET_ROWS), argb);
    }

    // ====================================================================
    //  Utilidades
    // ====================================================================

    private static class_243 lerp(class_243 a, class_243 b, float t) {
        return new class_243(class_3532.method_16436(t, a.field_1352, b.field_1352),
                class_3532.method_16436(t, a.field_1351, b.field_1351), class_3532.method_16436(t, a.field_1350, b.field_1350));
    }

    private static class_243 perpendicular(class_243 axis) {
        // A nearly vertical axis is crossed with X instead of Y, which avoids a near-zero cross
        // product.
        class_243 up = Math.abs(axis.field_1351) > 0.9 ? new class_243(1, 0, 0) : new class_243(0, 1, 0);
        return axis.method_1036(up).method_1029();
    }

    private static int fade(int argb, float f) {
        // Only the alpha byte is scaled, and f is clamped to 0..1. For example, alpha 255 with f
        // 0.5 gives 128.
        int a = Math.round(((argb >>> 24) & 0xFF) * class_3532.method_15363(f, 0f, 1f));
        return (a << 24) | (argb & 0x00FFFFFF);
    }

    private static int lighten(int argb, float f) {
        // Each channel moves the fraction f toward 255, and alpha is kept. For example, 100 with f
        // 0.4 gives 162.
        int r = (argb >> 16) & 0xFF, g = (argb >> 8) & 0xFF, b = argb & 0xFF;
        r = Math.round(r + (255 - r) * f);
        g = Math.round(g + (255 - g) * f);
        b = Math.round(b + (255 - b) * f);
        return (argb & 0xFF000000) | (r << 16) | (g << 8) | b;
    }

    /** Recolector de quads: un RenderType por textura y modo, flusheados al final. */
    private static final class Draw {
        private final class_4597.class_4598 buffers;
        private final Matrix4f m;
        private final class_4587.class_4665 n;
        private final class_243 cam;
        private final Quaternionf rot;
        private final List<class_1921> used = new ArrayList<>();

        Draw(class_4597.class_4598 buffers, Matrix4f m, class_4587.class_4665 n,
             class_243 cam, Quaternionf rot) {
            this.buffers = buffers;
            this.m = m;
            this.n = n;
            this.cam = cam;
            this.rot = rot;
        }

        /** Buffer del RenderType de la textura (aditivo o no); se recuerda para el flush. */
        private class_4588 vc(class_2960 tex, boolean additive) {
            // Additive and non-additive types for the same texture are separate entries. Each type
            // used this frame is recorded once so finish can flush it.
            class_1921 type = additive ? class_1921.method_23026(tex) : class_1921.method_42600(tex);
            if (!used.contains(type)) used.add(type);
            return buffers.getBuffer(type);
        }

        /** Flush ordenado al cerrar: cada RenderType usado se dibuja. */
        void finish() { for (class_1921 t : used) buffers.method_22994(t); }

        /** Separa ARGB en RGBA. additive=true premultiplica RGB por alfa y deja alfa opaco. */
        private int[] rgba(int argb, boolean additive) {
            int a = (argb >>> 24) & 0xFF, r = (argb >> 16) & 0xFF, g = (argb >> 8) & 0xFF, b = argb & 0xFF;
            if (additive) {
                // Additive types get RGB premultiplied by alpha, and alpha is then forced to 255,
                // so fading darkens the colour instead of making it transparent. For example, a =
                // 128 and r = 200 gives r = 100 and a = 255.
                r = r * a / 255; g = g * a / 255; b = b * a / 255; a = 255;
            }
            return new int[] {r, g, b, a};
        }

        private void vert(class_4588 vc, double x, double y, double z, float u, float v, int[] c) {
            // Vertex positions are written relative to the camera position, so the pose matrix
            // must not already include the camera translation.
            vc.method_22918(m, (float) (x - cam.field_1352), (float) (y - cam.field_1351), (float) (z - cam.field_1350))
                    .method_1336(c[0], c[1], c[2], c[3])
                    .method_22913(u, v)
                    .method_22922(class_4608.field_21444)
                    .method_60803(FULL_BRIGHT)
                    .method_60831(n, 0f, 1f, 0f);
        }

        /** Quad con un solo color en los cuatro vértices. */
        private void quad(class_4588 vc, class_243 p0, class_243 p1, class_243 p2, class_243 p3,
                          float u0, float v0, float u1, float v1, int[] c, boolean bothSides) {
            quad(vc, p0, p1, p2, p3, u0, v0, u1, v1, c, c, bothSides);
        }

        private void quad(class_4588 vc, class_243 p0, class_243 p1, class_243 p2, class_243 p3,
                          float u0, float v0, float u1, float v1, int[] ca, int[] cb, boolean bothSides) {
            vert(vc, p0.field_1352, p0.field_1351, p0.field_1350, u0, v1, ca);
            vert(vc, p1.field_1352, p1.field_1351, p1.field_1350, u0, v0, ca);
            vert(vc, p2.field_1352, p2.field_1351, p2.field_1350, u1, v0, cb);
            vert(vc, p3.field_1352, p3.field_1351, p3.field_1350, u1, v1, cb);
            // The second pass repeats the four vertices in reverse winding, so the quad stays
            // visible from behind when back faces are culled.
            if (bothSides) {
                vert(vc, p3.field_1352, p3.field_1351, p3.field_1350, u1, v1, cb);
                vert(vc, p2.field_1352, p2.field_1351, p2.field_1350, u1, v0, cb);
                vert(vc, p1.field_1352, p1.field_1351, p1.field_1350, u0, v0, ca);
                vert(vc, p0.field_1352, p0.field_1351, p0.field_1350, u0, v1, ca);
            }
        }

        /** Quad entre dos extremos encarado a la cámara. */
        void ribbon(class_2960 tex, boolean additive, class_243 a, class_243 b,
                    float wa, float wb, float u0, float repeats, int argb) {
            if (((argb >>> 24) & 0xFF) < 3) return; // invisible: se omite
            class_243 dir = b.method_1020(a);
            if (dir.method_1027() < 1e-6) return;
            class_243 mid = a.method_1019(b).method_1021(0.5).method_1020(cam);
            // The side vector is the beam direction crossed with the view vector to the midpoint,
            // so the flat quad always faces the camera.
            class_243 side = dir.method_1036(mid);
            // When the beam points straight at or away from the camera, the cross product vanishes
            // and there is no width direction, so nothing is drawn.
            if (side.method_1027() < 1e-8) return; // rayo hacia/desde la cámara
            side = side.method_1029();
            class_243 sa = side.method_1021(wa * 0.5), sb = side.method_1021(wb * 0.5);
            // The U range runs from u0 to u0 + repeats: with repeats = 4 the texture repeats four
            // times along the ribbon. The V range always covers the full texture height.
            quad(vc(tex, additive), a.method_1020(sa), a.method_1019(sa), b.method_1019(sb), b.method_1020(sb),
                    u0, 0f, u0 + repeats, 1f, rgba(argb, additive), additive);
        }

        /** Funda luminosa aditiva alrededor del haz, con extremos desvanecidos. */
        void halo(class_2960 tex, class_243 a, class_243 b, float wa, float wb, int argb) {
            if (((argb >>> 24) & 0xFF) < 3) return;
            class_243 dir = b.method_1020(a);
            if (dir.method_1027() < 1e-6) return;
            class_243 mid = a.method_1019(b).method_1021(0.5).method_1020(cam);
            class_243 side = dir.method_1036(mid);
            if (side.method_1027() < 1e-8) return;
            side = side.method_1029();
            double f = 0.15; // tramos de desvanecido junto a las puntas
            // The halo has three segments. The first and last 15% of the length fade from full
            // colour to nothing, and the middle stays at full strength.
            class_243[] pts = {a, a.method_1019(dir.method_1021(f)), b.method_1020(dir.method_1021(f)), b};
            float[] ws = {wa, class_3532.method_16439((float) f, wa, wb), class_3532.method_16439(1 - (float) f, wa, wb), wb};
            int[] full = rgba(argb, true);
            // With the alpha byte at 0, premultiplying gives black. Under additive blending that
            // adds nothing, so the halo ends blend out to invisible.
            int[] none = rgba(argb & 0x00FFFFFF, true);
            int[][] cols = {none, full, full, none};
            class_4588 vc = vc(tex, true);
            for (int i = 0; i < 3; i++) {
                class_243 s0 = side.method_1021(ws[i] * 0.5), s1 = side.method_1021(ws[i + 1] * 0.5);
                quad(vc, pts[i].method_1020(s0), pts[i].method_1019(s0), pts[i + 1].method_1019(s1), pts[i + 1].method_1020(s1),
                        0f, 0f, 1f, 1f, cols[i], cols[i + 1], true);
            }
        }

        /** Quad orientado a la cámara (rotado con la rotación de la cámara). */
        void billboard(class_2960 tex, boolean additive, class_243 c, float half,
                       float u0, float v0, float u1, float v1, int argb) {
            if (((argb >>> 24) & 0xFF) < 3) return;
            Vector3f[] k = {
                    new Vector3f(-1, -1, 0), new Vector3f(-1, 1, 0),
                    new Vector3f(1, 1, 0), new Vector3f(1, -1, 0)
            };
            class_243[] p = new class_243[4];
            for (int i = 0; i < 4; i++) {
                // The unit corners are rotated by the camera rotation and then scaled, so half is
                // half of the quad's side.
                k[i].rotate(rot).mul(half);
                p[i] = c.method_1031(k[i].x(), k[i].y(), k[i].z());
            }
            quad(vc(tex, additive), p[0], p[1], p[2], p[3], u0, v0, u1, v1, rgba(argb, additive), additive);
        }

        /** Vector derecho de cámara (para alinear las puntas del pin). */
        class_243 cameraRight() {
            Vector3f r = new Vector3f(1, 0, 0).rotate(rot);
            return new class_243(r.x(), r.y(), r.z());
        }

        /** Aro ⊥ al eje: un quad de doble cara. */
        void ring(class_2960 tex, boolean additive, class_243 c, class_243 dir, float radius, int argb) {
            if (((argb >>> 24) & 0xFF) < 3) return;
            class_243 axis = dir.method_1029();
            class_243 u = perpendicular(axis).method_1021(radius);
            // v is perpendicular to both the axis and u, so the quad lies in the plane normal to
            // dir.
            class_243 v = axis.method_1036(u.method_1029()).method_1021(radius);
            quad(vc(tex, additive), c.method_1020(u).method_1020(v), c.method_1020(u).method_1019(v),
                    c.method_1019(u).method_1019(v), c.method_1019(u).method_1020(v), 0f, 0f, 1f, 1f, rgba(argb, additive), true);
        }
    }
}

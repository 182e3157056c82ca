package com.ralsarix.client;

import com.cobblemon.mod.common.api.entity.EntitySideDelegate;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableModel;
import com.cobblemon.mod.common.client.render.models.blockbench.PosableState;
import com.cobblemon.mod.common.client.render.models.blockbench.animation.ActiveAnimation;
import com.cobblemon.mod.common.client.render.models.blockbench.animation.PrimaryAnimation;
import com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation.BedrockActiveAnimation;
import com.cobblemon.mod.common.client.render.models.blockbench.repository.RenderContext;
import com.cobblemon.mod.common.entity.PosableEntity;
import com.ralsarix.RalsaRix;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import net.minecraft.class_1297;
import net.minecraft.class_310;

/**
 * Reproduce cada ataque como una CAPA ADITIVA nueva sobre el modelo del Pokémon
 * en vez de pedir el clip con nombre a un set global.
 *
 *  - LAYERING: se añade la capa nueva y se REACOMPONEN las vivas (peso repartido
 *    de forma decreciente según cuántas haya), de modo que se superponen sin saltos.
 *  - TRANSICIÓN SUAVE: los pesos se aproximan a su objetivo con lerp exponencial.
 *  - CIERRE CON FADE: al morir, la capa atenúa su influencia (intensity → 0)
 *    antes de salir, en vez de desaparecer de golpe.
 *  - MOMENTUM CONSERVADO: la capa ya presente se re-ancla con su tiempo y velocidad,
 *    así NO vuelve a su inicio; la velocidad resultante es el máximo de ambas.
 *  - TOPE de capas vivas por entidad ({@code max}); las más viejas salen con fade.
 *
 * Cliente-puro: solo la API pública de posing de Cobblemon.
 */
public final class AnimLayers {

    private AnimLayers() {}

    /** Velocidad del lerp exponencial de los pesos (por segundo). */
    private static final float WEIGHT_LERP_SPEED = 20f;
    /** Duración (s) del fade de salida al expirar/ser desplazada. */
    private static final float FADE_OUT_SECONDS = 0.12f;
    /** Vida de respaldo (s) cuando el clip no reporta duración. */
    private static final float FALLBACK_LIFETIME = 3.0f;

    /**
     * Reproduce aditivamente el primer clip existente de {@code names} sobre el
     * Pokémon {@code entityId}. No hace nada si no hay estado posable o ningún
     * nombre resuelve (evitamos abrir una capa vacía).
     *
     * @param speed multiplicador de velocidad, con mínimo 1.
     * @param max   tope de capas vivas de ESTA entidad; el excedente sale con fade.
     */
    public static void play(int entityId, List<String> names, float speed, int max) {
        class_310 mc = class_310.method_1551();
        // An empty name list is a no-op.
        if (mc.field_1687 == null || names.isEmpty()) return;
        class_1297 e = mc.field_1687.method_8469(entityId);
        if (!(e instanceof PosableEntity pe)) return;
        EntitySideDelegate<?> delegate = pe.getDelegate();
        if (!(delegate instanceof PosableState state)) return;
        PosableModel model = state.getCurrentModel();
        if (model == null) return;
        try {
            // Resolver el primer clip existente (un nombre ausente en Pokémon raros
            // no debe tirar el resto del dispatch).
            ActiveAnimation anim = null;
            // Names are tried in order; the first one that resolves wins, so list order is
            // priority.
            for (String n : names) {
                anim = model.getAnimation(state, n, state.getRuntime());
                if (anim != null) break;
            }
            // Returning here leaves the current primary animation and layers untouched.
            if (anim == null) return;
            // Desenvolver el PrimaryAnimation (si vino empaquetado).
            if (anim instanceof PrimaryAnimation pa) anim = pa.getAnimation();

            float now = state.getAnimationSeconds();
            // Speed is clamped to at least 1, so a layer never plays slower than normal.
            float v = Math.max(1.0f, speed);
            List<ActiveAnimation> active = state.getActiveAnimations();

            // El primario actual pasa a ser una capa más, conservando su tiempo
            // transcurrido para que siga donde iba.
            PrimaryAnimation prim = state.getPrimaryAnimation();
            if (prim != null) {
                float prevElapsed = Math.max(0f, now - prim.getStarted());
                // The primary is cleared and re-added below as a Layer at its elapsed time, so it
                // keeps playing from where it was.
                state.setPrimaryAnimation(null);
                // Completar el primario cedido ejecutando su acción final.
                // Best-effort: un fallo aquí no debe tirar el dispatch.
                try { prim.getAfterAction().accept(Unit.INSTANCE); } catch (Throwable ignored) {}
                // The former primary runs at the new speed v from this point on.
                active.add(new Layer(prim.getAnimation(), prevElapsed, now, v));
            }
            // Registrar nuestras capas aún vivas.
            List<Layer> live = new ArrayList<>();
            for (ActiveAnimation a : active) {
                if (a instanceof Layer l) {
                    if (!l.dying) {
                        l.retime(now, v); // la nueva velocidad acelera también esta capa
                        live.add(l);
                    }
                }
            }
            // Tope configurable: si ya hay >= max vivas, sacar las más viejas con
            // fade hasta que quepa la nueva.
            int cap = Math.max(1, max);
            // Example with cap 3 and 4 live layers: i=0 (4>=3) and i=1 (3>=3) are killed, the loop
            // stops at i=2, so 2 stay and the new one makes 3.
            for (int i = 0; live.size() - i >= cap; i++) live.get(i).kill(now);
            // Killed layers stay in the active list so they can fade out, but they no longer share
            // the weight.
            live.removeIf(l -> l.dying); // las recién jubiladas fuera de la muestra
            // Añadir la nueva arrancando desde el inicio del clip.
            Layer fresh = new Layer(anim, 0f, now, v);
            active.add(fresh);
            live.add(fresh);
            // Reacomponer pesos: reparto decreciente según el número de capas vivas.
            float target = 1f / (1f + 0.5f * (live.size() - 1));
            for (Layer l : live) l.targetWeight = target;
            // Older layers lerp toward the target while the new one starts there directly.
            fresh.weight = target; // la nueva ya entra con su influencia (sin pop)
        } catch (Throwable t) {
            // Otra build rompió un lookup → solo perdemos el efecto, nunca el mod.
            RalsaRix.LOGGER.debug("AnimLayers: no se pudo superponer la animacion", t);
        }
    }

    /**
     * Static, so shared by every layer and entity; after the first failure later ones are silent.
     */
    private static boolean warned = false; // un único aviso de diagnóstico

    /**
     * Capa aditiva: envuelve un clip y modula su intensidad con un peso que se
     * aproxima al objetivo y, al morir, atenúa hasta 0.
     */
    private static final class Layer implements ActiveAnimation {
        private final ActiveAnimation inner;
        /** Base del tiempo local + tiempo global al que anclaron y velocidad a la que corre. */
        private float baseElapsed, resumeAt, speed;
        float weight = 1f;        // influencia actual (se lerpa hacia targetWeight)
        float targetWeight = 1f;  // influencia objetivo (la fija `play`)
        private float lastRun = -1f;
        boolean dying = false;    // en fade de salida
        private float diedAt;

        Layer(ActiveAnimation inner, float baseElapsed, float now, float speed) {
            this.inner = inner;
            this.baseElapsed = baseElapsed;
            this.resumeAt = now;
            this.speed = speed;
        }

        /** Tiempo LOCAL del clip (segundos) al instante global {@code now}, a la velocidad a la que corre. */
        float elapsed(float now) { return Math.max(0f, baseElapsed + (now - resumeAt) * speed); }
        /** Re-ancla el tiempo y fija la nueva velocidad (la mayor de ambas). */
        void retime(float now, float newSpeed) { baseElapsed = elapsed(now); resumeAt = now; speed = Math.max(speed, newSpeed); }
        /**
         * Idempotent: a second kill keeps the first diedAt, so the fade is not restarted.
         */
        void kill(float now) { if (!dying) { dying = true; diedAt = now; } }

        @Override public boolean isTransition() { return inner.isTransition(); }
        public boolean getEnduresPrimaryAnimations() { return true; }
        /**
         * Reported in global seconds; a 2 s clip at speed 2 lasts 1 s.
         */
        @Override public float getDuration() { return inner.getDuration() / speed; }

        @Override
        public boolean run(RenderContext context, PosableModel model, PosableState state,
                           float limbSwing, float limbSwingAmount, float ageInTicks,
                           float headYaw, float headPitch, float intensity) {
            float now = state.getAnimationSeconds();
            float el = elapsed(now);
            float duration = inner.getDuration();
            // Lifetime is checked in local time; a clip with no positive duration ends after the 3
            // s fallback.
            if (duration > 0 ? el > duration : el > FALLBACK_LIFETIME) return false;

            // Aproximación suave del peso al objetivo.
            float dt = lastRun < 0 ? 0f : Math.max(0f, now - lastRun);
            lastRun = now;
            // Frame-rate independent: with dt 0.05 s, k = 1 - e^-1 ≈ 0.63 of the remaining gap.
            float k = 1f - (float) Math.exp(-WEIGHT_LERP_SPEED * dt);
            weight += (targetWeight - weight) * k;

            // Fade saliente (decae la intensidad) y salida al terminar.
            float fade = 1f;
            if (dying) {
                // Linear fade over 0.12 s from the kill; at 0.06 s the fade is 0.5.
                fade = 1f - (now - diedAt) / FADE_OUT_SECONDS;
                if (fade <= 0f) return false; // esfumada
            }
            float weighted = intensity * weight * fade;
            // Fijar el inicio del clip bedrock a (global - local) para que use el
            // tiempo local escalado de esta capa.
            if (inner instanceof BedrockActiveAnimation bedrock) {
                // Anchoring start at now - el makes the bedrock clip evaluate at this layer's
                // scaled local time.
                bedrock.setStartedSeconds(now - el);
            }
            try {
                return inner.run(context, model, state, limbSwing, limbSwingAmount, ageInTicks,
                        headYaw, headPitch, weighted);
            } catch (RuntimeException e) {
                // Una animación que falla no debe derribar el render: avisar una vez
                // y retirar ESTA capa; el resto sigue intacto.
                if (!warned) {
                    warned = true;
                    RalsaRix.LOGGER.warn("[Cobble Strike] Una animacion superpuesta fallo y se retira", e);
                }
                return false;
            }
        }

        @Override
        public void applyEffects(class_1297 entity, PosableState state, float previousSeconds, float newSeconds) {
            // A dying layer still poses during its fade but fires no new effects.
            if (dying) return; // en fade no dispara más efectos
            // Mismo criterio que run(): los clips bedrock aplican efectos con el tiempo LOCAL.
            if (inner instanceof BedrockActiveAnimation bedrock) {
                // Both bounds are converted to local time so effect keyframes line up with the
                // scaled pose.
                bedrock.getAnimation().applyEffects(entity, state, elapsed(previousSeconds), elapsed(newSeconds));
            } else {
                inner.applyEffects(entity, state, previousSeconds, newSeconds);
            }
        }
    }
}

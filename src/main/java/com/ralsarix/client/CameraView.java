package com.ralsarix.client;

import com.ralsarix.RalsaRix;
import com.ralsarix.platform.Platform;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4184;

import org.joml.Vector2d;
import org.joml.Vector3f;

/**
 * Capa de vista de camara (cliente) para el lock-on.
 *
 * Da el origen y la direccion de la vista a partir de la camara cuando esta separada
 * del jugador, o de la entidad de camara si no.
 *
 * Cuando Leawind's Third Person esta cargado, la rotacion del lock-on se lee y se
 * escribe en SU agente de camara via su API publica. Si no esta -o ya no lo esta-, se
 * sigue el eje del jugador a pelo. Todo resuelto por reflexion: sin dependencia de compile.
 */
public final class CameraView {
    private static final String LTP_MODID = "leawind_third_person";

    /**
     * Set once by resolve. After that, only agentField decides whether the integration can be
     * used.
     */
    private static boolean resolved = false;
    private static Field agentField;        // ThirdPerson.CAMERA_AGENT
    private static Method getRotation;      // CameraAgent.getRotation() -> Vector2d (pitch, yaw)
    private static Method setRotation;      // CameraAgent.setRotation(Vector2d)
    private static Method isThirdPerson;    // ThirdPersonStatus.isRenderingInThirdPerson()
    private static Method isAvailable;      // ThirdPerson.isAvailable()

    private CameraView() {}

    /** Origen del rayo de lock-on: posicion de la camara si esta separada; si no, ojos de la entidad de camara. */
    public static class_243 origin(float partialTick) {
        class_310 mc = class_310.method_1551();
        class_4184 cam = mc.field_1773.method_19418();
        // The camera position is used only when both camera checks hold. Otherwise the ray starts
        // at the camera entity's eyes, or at the camera position if there is no entity.
        if (cam.method_19332() && cam.method_19333()) return cam.method_19326();
        class_1297 e = mc.method_1560();
        return e == null ? cam.method_19326() : e.method_5836(partialTick);
    }

    /**
     * Direccion de ADELANTE de la vista: el forward de la camara si esta separada; si no,
     * la mirada de la entidad de camara (cero si no hay ninguna).
     */
    public static class_243 look(float partialTick) {
        class_310 mc = class_310.method_1551();
        class_4184 cam = mc.field_1773.method_19418();
        if (cam.method_19332() && cam.method_19333()) {
            Vector3f f = cam.method_19335();
            return new class_243(f.x(), f.y(), f.z());
        }
        class_1297 e = mc.method_1560();
        // With no camera entity this returns the zero vector, so callers can get a direction of
        // length 0.
        return e == null ? class_243.field_1353 : e.method_5828(partialTick);
    }

    /** Si Leawind's Third Person esta cargado y usando su tercera persona enganchable. */
    public static boolean ltpActive() {
        // Any exception inside the try goes through fail, which turns the integration off for the
        // rest of the session.
        if (!resolve()) return false;
        try {
            // All three must hold: the mod reports itself available, it is rendering in third
            // person, and the agent field is non-null.
            return (boolean) isAvailable.invoke(null)
                    && (boolean) isThirdPerson.invoke(null)
                    && agentField.get(null) != null;
        } catch (Throwable t) {
            fail(t);
            return false;
        }
    }

    /** {pitch, yaw} del agente de Leawind, o null si no hay LTP activo. */
    public static double[] ltpRotation() {
        if (!resolve()) return null;
        try {
            Object agent = agentField.get(null);
            if (agent == null) return null;
            Vector2d r = (Vector2d) getRotation.invoke(agent);
            // The agent's Vector2d holds pitch in x and yaw in y. The array keeps that order.
            return new double[]{r.x(), r.y()};
        } catch (Throwable t) {
            fail(t);
            return null;
        }
    }

    /**
     * Rota el agente de Leawind hacia el objetivo.
     * @return true si se escribio.
     */
    public static boolean setLtpRotation(double pitch, double yaw) {
        if (!resolve()) return false;
        try {
            Object agent = agentField.get(null);
            if (agent == null) return false;
            // Same order as ltpRotation: x = pitch, y = yaw.
            setRotation.invoke(agent, new Vector2d(pitch, yaw));
            return true;
        } catch (Throwable t) {
            fail(t);
            return false;
        }
    }

    private static boolean resolve() {
        if (resolved) return agentField != null;
        // This is set before any lookup, so detection runs at most once, whether the mod is
        // missing or a lookup throws.
        resolved = true;
        if (!Platform.isModLoaded(LTP_MODID)) return false;
        try {
            Class<?> tp = Class.forName("com.github.leawind.thirdperson.ThirdPerson");
            Class<?> status = Class.forName("com.github.leawind.thirdperson.ThirdPersonStatus");
            Class<?> agent = Class.forName("com.github.leawind.thirdperson.core.CameraAgent");
            isAvailable = tp.getMethod("isAvailable");
            isThirdPerson = status.getMethod("isRenderingInThirdPerson");
            getRotation = agent.getMethod("getRotation");
            setRotation = agent.getMethod("setRotation", Vector2d.class);
            // This is assigned last. If any class or method lookup above throws, agentField stays
            // null and resolve returns false.
            agentField = tp.getField("CAMERA_AGENT");
            RalsaRix.LOGGER.info("[Cobble Strike] Leawind's Third Person detectado: el lock-on gira su camara");
        } catch (Throwable t) {
            fail(t);
        }
        return agentField != null;
    }

    /**
     * resolved stays true, so clearing agentField here makes every later resolve return false. One
     * failure switches the integration off for good.
     */
    private static void fail(Throwable t) {
        RalsaRix.LOGGER.warn("[Cobble Strike] No se pudo enganchar la camara de Leawind's "
                + "Third Person; el lock-on solo girara al jugador", t);
        agentField = null; // no repetir el costo -ni el spam- en cada tick
    }
}

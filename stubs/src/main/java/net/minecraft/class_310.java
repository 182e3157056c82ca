// Stand-in for Minecraft's MinecraftClient (intermediary class_310, Yarn MinecraftClient): the client
// singleton (the latest constructed, or setInstance) holding the player, world, options, current screen,
// window, camera, crosshair target, sound manager and render helpers. Input and ticks come from the host
// through the plain methods at the end; nothing here polls a real device.
package net.minecraft;

public class class_310 {
    private static volatile class_310 instance;

    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public class_1297 field_1692;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public final class_757 field_1773 = new class_757();
    private final class_1041 window = new class_1041(1L, 854, 480, 2.0);
    private final class_1144 soundManager = new class_1144();
    private final class_4599 bufferBuilders = new class_4599();
    private final class_776 blockRenderManager = new class_776();
    private final class_898 entityRenderDispatcher = new class_898(field_1773.method_19418());
    private class_1297 cameraEntity;
    private boolean paused;
    private long ticks;

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        class_310 c = instance;
        return c != null ? c : new class_310();
    }

    public static void setInstance(class_310 client) { instance = client; }

    /** Opens a screen sized to the window (null closes the current one). */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.init(this, window.getScaledWidth(), window.getScaledHeight());
    }

    /** The camera entity, the player unless one was set. */
    public class_1297 method_1560() { return cameraEntity != null ? cameraEntity : field_1724; }
    public void setCameraEntity(class_1297 entity) { cameraEntity = entity; }

    /** Set by hand, or a screen that pauses is open (a single-player game). */
    public boolean method_1493() { return paused || field_1755 != null && field_1755.method_25421(); }
    public void setPaused(boolean paused) { this.paused = paused; }

    public class_1041 method_22683() { return window; }
    public class_1144 method_1483() { return soundManager; }
    public class_4599 method_22940() { return bufferBuilders; }
    public class_776 method_1541() { return blockRenderManager; }
    public class_898 getEntityRenderDispatcher() { return entityRenderDispatcher; }

    // ---- host side: input and ticks

    public long getTicks() { return ticks; }

    /** One client tick: the open screen ticks. Loader tick events are fired around this by the host. */
    public void tick() {
        ticks++;
        if (field_1755 != null) field_1755.method_25393();
    }

    /** What the game does with queued attack and use clicks after the tick-start hooks: drains them. */
    public int handleInputEvents() {
        int clicks = 0;
        while (field_1690.field_1886.method_1436()) clicks++;
        while (field_1690.field_1904.method_1436()) clicks++;
        return clicks;
    }

    /** A key or mouse button goes down: held, and with no screen open a press of its binding. */
    public void pressKey(class_3675.class_306 key) {
        if (key.method_1442() != class_3675.class_307.field_1672) class_3675.setKeyHeld(key.method_1444(), true);
        class_304.setKeyPressed(key, true);
        if (field_1755 == null) class_304.method_1420(key);
    }

    /** A key or mouse button comes up; a keyboard release reaches the open screen. */
    public void releaseKey(class_3675.class_306 key) {
        if (key.method_1442() != class_3675.class_307.field_1672) class_3675.setKeyHeld(key.method_1444(), false);
        class_304.setKeyPressed(key, false);
        if (field_1755 != null && key.method_1442() != class_3675.class_307.field_1672) {
            field_1755.method_16803(key.method_1444(), 0, 0);
        }
    }

    /** A mouse click at a scaled GUI position, to the open screen. */
    public boolean mouseClicked(double x, double y, int button) {
        return field_1755 != null && field_1755.method_25402(x, y, button);
    }
}

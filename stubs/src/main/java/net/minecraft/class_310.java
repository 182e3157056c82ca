// Stand-in for Minecraft's MinecraftClient (intermediary class_310, Yarn MinecraftClient): the client
// singleton (the latest constructed) holding the player, world, options, current screen,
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

    /** Opens a screen sized to the window (null closes the current one). */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.init(this, window.getScaledWidth(), window.getScaledHeight());
    }

    /** The camera entity, the player unless one was set. */
    public class_1297 method_1560() { return cameraEntity != null ? cameraEntity : field_1724; }

    /** Set by hand, or a screen that pauses is open (a single-player game). */
    public boolean method_1493() { return paused || field_1755 != null && field_1755.method_25421(); }

    public class_1041 method_22683() { return window; }
    public class_1144 method_1483() { return soundManager; }
    public class_4599 method_22940() { return bufferBuilders; }
    public class_776 method_1541() { return blockRenderManager; }
    public class_898 getEntityRenderDispatcher() { return entityRenderDispatcher; }

    // ---- host side: input and ticks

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

    // ---- host side: joining a world, a tick through Fabric's events, a frame, leaving

    private double mouseX, mouseY;
    private final net.minecraft.class_9779 tickCounter = new net.minecraft.class_9779(0f);
    private final java.util.Map<class_1299<?>, class_897<class_1297>> renderers = new java.util.HashMap<>();
    /** Attack and use clicks the game itself handled (none the mod swallowed). */
    public int clicksUsed;
    /** What the last frame drew on the HUD and the open screen. */
    public class_332 lastFrame;

    /** Joins as {@code serverPlayer}: a client world mirroring its level and a client player with its id and place. */
    public class_746 join(class_1937 serverLevel, class_1657 serverPlayer) {
        class_638 world = new class_638();
        class_746 me = new class_746(world, serverPlayer.getPlayerName());
        me.setId(serverPlayer.method_5628());
        me.setUuid(serverPlayer.method_5667());
        me.method_5808(serverPlayer.method_23317(), serverPlayer.method_23318(), serverPlayer.method_23321(),
                serverPlayer.method_36454(), serverPlayer.method_36455());
        world.mirror(serverLevel, serverPlayer, me);
        field_1687 = world;
        field_1724 = me;
        return me;
    }

    /** The mouse at a scaled GUI position (the open screen is drawn with it). */
    public void setMousePos(double x, double y) { mouseX = x; mouseY = y; }

    /** A wheel step with no screen open moves the hotbar selection one slot, as the game does. */
    public void scroll(double delta) {
        if (field_1724 == null || field_1755 != null || delta == 0) return;
        var inv = field_1724.method_31548();
        inv.field_7545 = Math.floorMod(inv.field_7545 - (int) Math.signum(delta), 9);
    }

    /** One client tick: the world syncs, START_CLIENT_TICK, the screen ticks, left-over clicks are used, END_CLIENT_TICK. */
    public void clientTick() {
        if (field_1687 != null) field_1687.sync();
        net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
        tick();
        clicksUsed += handleInputEvents();
        net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /**
     * One frame: the camera follows the camera entity's eyes; WorldRenderEvents.START, the entities that
     * have a registered renderer, WorldRenderEvents.LAST; then the HUD callback and the open screen
     * draw into {@link #lastFrame}.
     */
    public class_332 renderFrame(float tickDelta) {
        tickCounter.setTickDelta(tickDelta);
        class_4184 camera = field_1773.method_19418();
        class_1297 cam = method_1560();
        if (cam != null) camera.update(cam.method_5836(tickDelta), cam.method_36454(), cam.method_36455(), camera.method_19333());
        var ctx = new net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext(tickCounter,
                new org.joml.Matrix4f().rotation(new org.joml.Quaternionf(camera.method_23767()).conjugate()), camera);
        if (field_1687 != null) {
            net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents.START.invoker().onStart(ctx);
            renderEntities(camera, tickDelta);
            net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents.LAST.invoker().onLast(ctx);
        }
        class_332 g = new class_332(this);
        if (field_1724 != null) net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback.EVENT.invoker().onHudRender(g, tickCounter);
        if (field_1755 != null) field_1755.method_25394(g, (int) mouseX, (int) mouseY, tickDelta);
        lastFrame = g;
        return g;
    }

    private void renderEntities(class_4184 camera, float tickDelta) {
        var consumers = bufferBuilders.method_23000();
        for (class_1297 e : field_1687.getEntities()) {
            class_5617<class_1297> factory = net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry.get(e.method_5864());
            if (factory == null || e.method_31481()) continue;
            class_897<class_1297> r = renderers.computeIfAbsent(e.method_5864(),
                    t -> factory.create(new class_5617.class_5618(entityRenderDispatcher)));
            class_4587 m = new class_4587();
            class_243 p = e.method_30950(tickDelta).method_1020(camera.method_19326());
            m.method_46416((float) p.field_1352, (float) p.field_1351, (float) p.field_1350);
            r.method_3936(e, e.method_36454(), tickDelta, m, consumers, 0xF000F0);
        }
        consumers.method_22993();
    }

    /** Leaving the world: Fabric's DISCONNECT runs, the screen, player and world are gone, and the client ticks on without them. */
    public void disconnect() {
        net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, this);
        field_1755 = null;
        field_1724 = null;
        field_1687 = null;
        clientTick();
    }
}

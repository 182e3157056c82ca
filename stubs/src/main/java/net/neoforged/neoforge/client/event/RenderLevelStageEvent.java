// Stand-in for NeoForge's RenderLevelStageEvent: fired at each stage of drawing the level.
package net.neoforged.neoforge.client.event;

import java.util.List;

import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_9779;
import net.neoforged.bus.api.Event;

public class RenderLevelStageEvent extends Event {
    private final Stage stage;
    private final class_4587 poseStack;
    private final class_9779 partialTick;
    private final class_4184 camera;

    public RenderLevelStageEvent(Stage stage, class_4587 poseStack, class_9779 partialTick, class_4184 camera) {
        this.stage = stage;
        this.poseStack = poseStack;
        this.partialTick = partialTick;
        this.camera = camera;
    }

    public Stage getStage() { return stage; }
    public class_4587 getPoseStack() { return poseStack; }
    public class_9779 getPartialTick() { return partialTick; }
    public class_4184 getCamera() { return camera; }

    /**
     * Only five stages exist here, unlike NeoForge, which also fires block, block-entity and
     * translucent stages between these.
     */
    public static final class Stage {
        public static final Stage AFTER_SKY = new Stage("after_sky");
        public static final Stage AFTER_ENTITIES = new Stage("after_entities");
        public static final Stage AFTER_PARTICLES = new Stage("after_particles");
        public static final Stage AFTER_WEATHER = new Stage("after_weather");
        public static final Stage AFTER_LEVEL = new Stage("after_level");
        /** In the order a frame reaches them. */
        public static final List<Stage> ORDER = List.of(AFTER_SKY, AFTER_ENTITIES, AFTER_PARTICLES, AFTER_WEATHER, AFTER_LEVEL);

        private final String name;

        private Stage(String name) { this.name = name; }

        @Override
        public String toString() { return name; }
    }
}

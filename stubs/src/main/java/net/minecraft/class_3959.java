// Stand-in for Minecraft's RaycastContext (intermediary class_3959, Yarn RaycastContext): a segment
// to trace through blocks, with what counts as a hit (class_3960 shape, class_242 fluids).
package net.minecraft;

public class class_3959 {
    private final class_243 start;
    private final class_243 end;
    private final class_3960 shapeType;
    private final class_242 fluidHandling;
    private final class_1297 entity;

    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_1297 entity) {
        this.start = start;
        this.end = end;
        this.shapeType = shapeType;
        this.fluidHandling = fluidHandling;
        this.entity = entity;
    }

    public class_243 getStart() { return start; }

    public class_243 getEnd() { return end; }

    /** Whether a ray stops at this state. */
    public boolean hits(class_2680 state) {
        if (fluidHandling != class_242.field_1348 && !state.getFluidState().isEmpty()) return true;
        return shapeType == class_3960.field_17558 ? state.getBlock().isSolid() : !state.method_26215() && state.getFluidState().isEmpty();
    }

    public enum class_3960 {
        field_17558,   // collider
        field_17559    // outline
    }

    public enum class_242 {
        field_1348,    // none
        field_1345     // any
    }
}

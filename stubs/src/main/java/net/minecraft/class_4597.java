// Stand-in for Minecraft's VertexConsumerProvider (intermediary class_4597, Yarn VertexConsumerProvider):
// a buffer per render layer. Immediate records each layer's vertices until draw(layer) flushes them.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    /**
     * Unlike Minecraft's Immediate, which renders a layer's buffered vertices when that layer is
     * drawn, this stub keeps each flushed layer's vertices as a Batch in drawn, in flush order,
     * until clear.
     */
    class class_4598 implements class_4597 {
        public record Vertex(float x, float y, float z, int color, float u, float v, int overlay, int light,
                             float nx, float ny, float nz) {}

        /** One flushed layer and the vertices it drew. */
        public record Batch(class_1921 layer, List<Vertex> vertices) {}

        private final Map<class_1921, Recorder> pending = new LinkedHashMap<>();
        private final List<Batch> drawn = new ArrayList<>();

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            return pending.computeIfAbsent(layer, l -> new Recorder());
        }

        public void method_22994(class_1921 layer) {
            Recorder r = pending.remove(layer);
            if (r != null) {
                r.finishVertex();
                drawn.add(new Batch(layer, List.copyOf(r.vertices)));
            }
        }

        /** Flushes every layer still pending. */
        public void method_22993() {
            for (class_1921 layer : List.copyOf(pending.keySet())) method_22994(layer);
        }

        public List<Batch> drawn() { return Collections.unmodifiableList(drawn); }

        public void clear() {
            pending.clear();
            drawn.clear();
        }

        private static final class Recorder implements class_4588 {
            final List<Vertex> vertices = new ArrayList<>();
            private boolean open;
            private float x, y, z, u, v, nx, ny, nz;
            private int color = -1, overlay, light;

            void finishVertex() {
                if (open) vertices.add(new Vertex(x, y, z, color, u, v, overlay, light, nx, ny, nz));
                open = false;
            }

            @Override public class_4588 vertex(float x, float y, float z) {
                finishVertex();
                this.x = x; this.y = y; this.z = z;
                color = -1; u = v = nx = ny = nz = 0; overlay = light = 0;
                open = true;
                return this;
            }
            @Override public class_4588 method_1336(int r, int g, int b, int a) {
                color = (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | b & 0xFF;
                return this;
            }
            @Override public class_4588 method_22913(float u, float v) { this.u = u; this.v = v; return this; }
            @Override public class_4588 method_22922(int overlay) { this.overlay = overlay; return this; }
            @Override public class_4588 method_60803(int light) { this.light = light; return this; }
            @Override public class_4588 normal(float x, float y, float z) { nx = x; ny = y; nz = z; return this; }
        }
    }
}

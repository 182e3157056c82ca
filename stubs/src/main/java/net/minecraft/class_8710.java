// Stand-in for Minecraft's CustomPayload (intermediary class_8710, Yarn CustomPayload) and its Id (class_9154).
package net.minecraft;

public interface class_8710 {
    class_9154<? extends class_8710> method_56479();

    final class class_9154<T extends class_8710> {
        private final class_2960 id;

        public class_9154(class_2960 id) {
            this.id = id;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof class_9154<?> other && other.id.equals(id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }

        @Override
        public String toString() {
            // A record's toString, as Minecraft's Id has, would read Id[id=...].
            return "Id[" + id + "]";
        }
    }
}

// Stand-in for Minecraft's ItemGroup (intermediary class_1761, Yarn ItemGroup): a creative tab, whose
// Entries (class_7704) collect the items shown in it.
package net.minecraft;

public class class_1761 {
    public interface class_7704 {
        void method_45421(class_1935 item);
    }
}

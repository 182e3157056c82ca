// Stand-in for Minecraft's SoundManager (intermediary class_1144, Yarn SoundManager): nothing is heard;
// each sound played is recorded in order.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1144 {
    public final List<class_1113> played = new ArrayList<>();

    public void method_4873(class_1113 sound) { played.add(sound); }
}

// Stand-in for NeoForge's BuildCreativeModeTabContentsEvent (mod bus): the contents of one creative tab being built.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1761;
import net.minecraft.class_1935;
import net.minecraft.class_5321;
import net.neoforged.bus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event implements class_1761.class_7704 {
    private final class_5321<class_1761> tabKey;
    private final List<class_1935> entries = new ArrayList<>();

    public BuildCreativeModeTabContentsEvent(class_5321<class_1761> tabKey) { this.tabKey = tabKey; }

    public class_5321<class_1761> getTabKey() { return tabKey; }

    @Override
    public void method_45421(class_1935 item) { entries.add(item); }

    /** Host side: what the tab lists. */
    public List<class_1935> entries() { return entries; }
}

// Stand-in for Minecraft's Goal (intermediary class_1352, Yarn Goal): a unit of mob AI with the
// controls (move, look, target) it claims.
package net.minecraft;

import java.util.EnumSet;

public abstract class class_1352 {
    private final EnumSet<class_4134> controls = EnumSet.noneOf(class_4134.class);

    public abstract boolean method_6264();
    public boolean method_6266() { return method_6264(); }
    public void method_6269() {}
    public void method_6270() {}
    public void method_6268() {}
    public boolean method_38846() { return false; }

    public void method_6265(EnumSet<class_4134> controls) {
        this.controls.clear();
        this.controls.addAll(controls);
    }
    public EnumSet<class_4134> getControls() { return controls; }

    @Override public String toString() { return getClass().getSimpleName(); }

    public enum class_4134 { field_18405, field_18406, field_18408 }  // MOVE, LOOK, TARGET
}

// Stand-in for Minecraft's Screen (intermediary class_437, Yarn Screen): a titled GUI screen that the
// client sizes on open (init), ticks, draws and sends input to; close() clears the client's screen.
package net.minecraft;

public abstract class class_437 implements class_4068, class_364 {
    private final class_2561 title;
    protected class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    /** Called by the client when the screen opens or the window is resized. */
    public final void init(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
    }

    public void method_25393() {}

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
    }

    /** Darkens the whole screen. */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25296(0, 0, field_22789, field_22790, 0xC0101010, 0xD0101010);
    }

    public boolean method_25421() { return true; }

    public void method_25419() {
        if (field_22787 != null) field_22787.method_1507(null);
    }
}

// Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222, Yarn ServerPlayerEntity): a player
// on the server side, with its server, level and network handler.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer server;
    public class_3244 field_13987;  // networkHandler

    public class_3222(MinecraftServer server, class_3218 world, String name) {
        super(world, name);
        this.server = server;
        this.field_13987 = new class_3244(server, this);
    }

    public class_3218 method_51469() { return (class_3218) method_37908(); }

    @Override
    public boolean method_7256(class_1657 other) { return server.method_3852() && super.method_7256(other); }
}

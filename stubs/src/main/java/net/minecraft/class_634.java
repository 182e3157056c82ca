// Stand-in for Minecraft's ClientPlayNetworkHandler (intermediary class_634, Yarn ClientPlayNetworkHandler):
// the client's play connection, handed to connection events.
package net.minecraft;

public class class_634 {
    private final class_310 client;

    public class_634(class_310 client) { this.client = client; }

}

// Stand-in for Minecraft's ClientPlayNetworkHandler (intermediary class_634, Yarn ClientPlayNetworkHandler):
// the client's play connection, handed to connection events.
package net.minecraft;

public class class_634 {
}

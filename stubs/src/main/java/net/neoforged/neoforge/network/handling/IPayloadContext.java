// Stand-in for NeoForge's IPayloadContext: the receiving side's view of a payload (the player it concerns).
package net.neoforged.neoforge.network.handling;

import net.minecraft.class_1657;

public interface IPayloadContext {
    class_1657 player();
}

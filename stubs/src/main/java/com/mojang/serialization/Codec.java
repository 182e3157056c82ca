// Stand-in for Mojang DataFixerUpper's Codec: only the type, as Fabric's attachment builder takes one.
package com.mojang.serialization;

public interface Codec<A> {
}

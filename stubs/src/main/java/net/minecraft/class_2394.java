// Stand-in for Minecraft's ParticleEffect: counted by its type id.
package net.minecraft;

public interface class_2394 {
    String asString();
}

// Stand-in for PlayerAnimator's KeyframeAnimation: a named animation and its length in seconds.
package dev.kosmx.playerAnim.core.data;

import net.minecraft.class_2960;

public class KeyframeAnimation {
    public final class_2960 id;
    private final float length;

    public KeyframeAnimation(class_2960 id, float length) {
        this.id = id;
        this.length = length;
    }

    public float getLength() {
        return length;
    }
}

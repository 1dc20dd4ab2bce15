// Stand-in for Minecraft's HeldItemRenderer: records each first-person hand it draws.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_759 {
    public final List<class_1268> drawn = new ArrayList<>();

    public void method_3228(class_742 player, float tickDelta, float pitch, class_1268 hand, float swingProgress, class_1799 item,
                            float equipProgress, class_4587 matrices, class_4597 vertexConsumers, int light) {
        drawn.add(hand);
    }
}

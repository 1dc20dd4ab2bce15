// Stand-in for Fabric API's WorldRenderEvents: AFTER_TRANSLUCENT, fired once each frame.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
    public static final Event<AfterTranslucent> AFTER_TRANSLUCENT = new Event<>();

    public interface AfterTranslucent {
        void afterTranslucent(WorldRenderContext context);
    }
}

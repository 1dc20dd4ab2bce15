// Stand-in for PlayerAnimator's registry: reads assets/<ns>/player_animation/<name>.json from the class path.
package dev.kosmx.playerAnim.minecraftApi;

import com.google.gson.JsonParser;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;

public final class PlayerAnimationRegistry {
    private static final Map<class_2960, KeyframeAnimation> ANIMATIONS = new HashMap<>();

    public static KeyframeAnimation getAnimation(class_2960 id) {
        return ANIMATIONS.computeIfAbsent(id, PlayerAnimationRegistry::read);
    }

    private static KeyframeAnimation read(class_2960 id) {
        try (InputStream in = ClassLoader.getSystemResourceAsStream("assets/" + id.namespace + "/player_animation/" + id.path + ".json")) {
            if (in == null) return null;
            // Only animation_length is read, so the animation has no keyframes; PlayerAnimator
            // parses the full keyframe data.
            float length = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonObject("animations").getAsJsonObject(id.path).get("animation_length").getAsFloat();
            return new KeyframeAnimation(id, length);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

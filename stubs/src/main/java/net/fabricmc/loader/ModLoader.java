// Stand-in for the Fabric loader: reads each fabric.mod.json on the class path, loads the mods' lang files, then runs every main and every client entrypoint, once.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2561;

public final class ModLoader {
    private static boolean started;

    public static synchronized void start() throws Exception {
        if (started) return;
        started = true;
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
            try (InputStream in = url.openStream()) {
                JsonObject mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                mods.add(mod);
                loadLang(mod.get("id").getAsString());
            }
        }
        for (String kind : List.of("main", "client")) {
            for (JsonObject mod : mods) {
                if (!mod.getAsJsonObject("entrypoints").has(kind)) continue;
                // Entries must be class-name strings; Fabric also accepts adapter objects, which
                // getAsString rejects here.
                for (JsonElement e : mod.getAsJsonObject("entrypoints").getAsJsonArray(kind)) {
                    Object entrypoint = Class.forName(e.getAsString()).getDeclaredConstructor().newInstance();
                    if (kind.equals("main")) ((ModInitializer) entrypoint).onInitialize();
                    else ((ClientModInitializer) entrypoint).onInitializeClient();
                }
            }
        }
    }

    private static void loadLang(String id) throws IOException {
        // Only en_us is read, once, where Minecraft loads the chosen language on each resource
        // reload.
        try (InputStream in = ClassLoader.getSystemResourceAsStream("assets/" + id + "/lang/en_us.json")) {
            if (in == null) return;
            JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()
                    .forEach(e -> class_2561.LANG.put(e.getKey(), e.getValue().getAsString()));
        }
    }
}
